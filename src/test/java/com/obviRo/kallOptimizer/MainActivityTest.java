/*
 * Robolectric tests of MainActivity's main screen. Before each test, start sets fixed storage and
 * memory and builds the activity with setup. The tests read texts and progress values back by view
 * id. The timers run on real time, so tests that wait for them go through Device.runUntil, and
 * stop cancels mTimer so its thread does not keep posting. Battery tests send sticky broadcasts
 * through Device.battery.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jjoe64.graphview.series.Series;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Replaces the whole MemoryInfo that the application's shadow ActivityManager reports to
     * getMemoryInfo; activity_ramTest uses it too.
     */
    static void setMemory(long totalMem, long availMem) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMem;
        info.availMem = availMem;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Before
    public void start() {
        // 1,000,000 blocks of 4096 bytes: 3906 MiB in all, 976 MiB free, so 2930 MiB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000);
        // 8 GiB total and 3 << 29 = 1.5 GiB available.
        setMemory(8L << 30, 3L << 29);
        // setup drives the activity through create, start and resume, so its views and timers
        // exist before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Without this the Timer thread outlives the test and keeps posting to a later test's
        // looper.
        activity.mTimer.cancel();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int progress(int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    @Test
    public void storagePanelShowsTheUsedPercentage() {
        // 75.01% follows from the whole-MiB figures, 2930 / 3906 = 75.0128…; the raw blocks,
        // 750,000 of 1,000,000, would give 75.00. The bar keeps the integer part, 75.
        assertEquals("75.01%", text(R.id.txtStrg));
        assertEquals(75, progress(R.id.progressBarMain_strg));
    }

    @Test
    public void ramPanelShowsUsedPercentageAndFreeMemoryAfterItsFirstTick() throws Exception {
        assertEquals("RAM", text(R.id.textViewRam));
        // The label reads "RAM" until the first timer tick replaces it, so the test waits up to 5
        // s for that change.
        Device.runUntil(() -> !text(R.id.textViewRam).equals("RAM"), 5000);

        double totalMb;
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The panel's total comes from the host's /proc/meminfo, whose first line is MemTotal
            // in kB, so the expected value is rebuilt the same way: kB / 1024 gives MiB.
            totalMb = Double.parseDouble(meminfo.readLine().replaceAll("\\D", "")) / 1024;
        }
        // 1536 MiB is the 1.5 GiB set as available in start. With 16,000,000 kB the total is 15625
        // MiB, and the expected value is (15625 − 1536) × 100 / 15625 = 90.17.
        double used = (totalMb - 1536) * 100 / totalMb;
        // The 0.01 tolerance covers the label's rounding to two decimals.
        assertEquals(used, Double.parseDouble(text(R.id.textViewRam).replace("%", "")), 0.01);
        // The bar gets the truncated percentage, for example 90 for 90.17.
        assertEquals((int) used, progress(R.id.progressBarRam));
        assertEquals("Free: 1.5 GB", text(R.id.textViewRamAv));
    }

    @Test
    public void freeRamPicksTheLargestUnitAboveOne() {
        setMemory(8L << 30, 3L << 40);
        assertEquals("3 TB", activity.FreeRam());
        // Exactly 1 GiB is not above one GB, so it drops to MB and shows as 1024 MB.
        setMemory(8L << 30, 1L << 30);
        assertEquals("1024 MB", activity.FreeRam());
        // 1536 KiB is above one MB and shows as 1.5 MB; 512 KiB below is not, so it stays in KB.
        setMemory(8L << 30, 1536L << 10);
        assertEquals("1.5 MB", activity.FreeRam());
        setMemory(8L << 30, 512L << 10);
        assertEquals("512 KB", activity.FreeRam());
    }

    @Test
    public void batteryPanelShowsLevelAndTemperature() {
        // The temperature comes in tenths, so 325 shows as 32.5°C.
        Device.battery(55, 325, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("55%", text(R.id.batteryLVL));
        assertEquals(55, progress(R.id.progressBatteryLVL));
        assertEquals("Temperature: 32.5\u00B0C", text(R.id.textViewTMPER));
    }

    @Test
    public void batteryNoticeFollowsTheReceiversRules() {
        // At 30.0°C and 50% while discharging, no warning applies and no clean date is stored yet,
        // so the notice shows "never".
        Device.battery(50, 300, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("last quick clean: never", text(R.id.textViewNotif_Main));
        // Between 39 and 44 °C the notice keeps its text.
        Device.battery(50, 410, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("last quick clean: never", text(R.id.textViewNotif_Main));
        // 45.0°C is above that band, so the temperature warning replaces the text.
        Device.battery(50, 450, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("battery temperature: 45.0\u00B0C!", text(R.id.textViewNotif_Main));
        // 15% while discharging asks for the charger.
        Device.battery(15, 300, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("plug your charger, battery: 15%", text(R.id.textViewNotif_Main));
        // Charging at the same level shows the status instead of the request.
        Device.battery(15, 300, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("battery status: charging, 15%", text(R.id.textViewNotif_Main));
        // At 5% the urgent message appears even though the status is not-charging rather than
        // discharging.
        Device.battery(5, 300, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        assertEquals("plug your charger soon as possible!", text(R.id.textViewNotif_Main));
    }

    @Test
    public void eachPanelOpensItsScreen() {
        // Panels and screens are paired by index.
        int[] panels = {R.id.layoutRam, R.id.batteryLayout, R.id.layoutInfo, R.id.LayoutStorageClick};
        Class<?>[] screens = {activity_ram.class, activity_battery.class, info.class, activity_storage.class};
        for (int i = 0; i < panels.length; i++) {
            activity.findViewById(panels[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cpuGraphGetsAPointEvery400Milliseconds() throws Exception {
        Series<?> series = activity.graph.getSeries().get(0);
        // Waits up to 5 s for the CPU timer to append a point with an x of at least 1.
        Device.runUntil(() -> series.getHighestValueX() >= 1, 5000);
        assertTrue(series.getHighestValueX() >= 1);
        // /system/bin/cat is missing here: the label keeps its text and the graph gets 0.
        assertEquals(0, series.getHighestValueY(), 0);
        assertEquals("CPU", text(R.id.txtCpuMain));
    }

    @Test
    public void leavingTheScreenStopsItsTimersAndBatteryReceiver() throws Exception {
        Series<?> series = activity.graph.getSeries().get(0);
        Device.runUntil(() -> !text(R.id.textViewRam).equals("RAM"), 5000);
        // Runs the rest of the lifecycle. runFor(100) then lets any tick already posted finish
        // before lastX is read.
        controller.pause().stop().destroy();
        Device.runFor(100);
        double lastX = series.getHighestValueX();
        ((TextView) activity.findViewById(R.id.textViewRam)).setText("RAM");

        // No battery broadcast reached this screen before destroy, so the notice is still empty. A
        // 5% broadcast would fill it if the receiver were still registered.
        Device.battery(5, 300, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // 1500 ms spans several 400 ms CPU ticks, so a timer still running would move lastX.
        Device.runFor(1500);
        assertEquals(lastX, series.getHighestValueX(), 0);
        assertEquals("RAM", text(R.id.textViewRam));
        assertEquals("", text(R.id.textViewNotif_Main));
    }
}
