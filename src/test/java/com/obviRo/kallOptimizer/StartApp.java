/*
 * Seeds Robolectric with this machine's own figures before launching: StatFs for the data
 * directory from the root file system's sizes, and MemoryInfo from /proc/meminfo. A battery
 * broadcast is added only when -Dlevel is given. The test then launches whatever activity the
 * manifest marks as launcher, lets its one-second delay fire, and builds the activity that delay
 * started. It runs real time for 3 s so the timers tick, then prints the text tree and writes a
 * PNG of the decor view.
 */
package com.obviRo.kallOptimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as its host, Robolectric, starts it: `mvn -B test -Dtest=StartApp`, with
 * -Dlevel=, -Dtemperature= (tenths of °C) and -Dstatus= (BatteryManager's codes) for the battery.
 * It plays the device's part: this machine's file system and memory, the battery given. It prints
 * the main screen's texts and writes it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File root = new File("/");
        // Byte sizes are divided into ShadowStatFs blocks and cast to int. At 4096 bytes a block,
        // a 500 GB disk is about 122 million blocks, and only disks under 8 TiB stay below 2^31.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (root.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        List<String> meminfo = Files.readAllLines(Paths.get("/proc/meminfo"));
        // meminfo counts in kB, so × 1024 gives bytes; a key the file lacks gives 0.
        memory.totalMem = kilobytes(meminfo, "MemTotal:") * 1024;
        memory.availMem = kilobytes(meminfo, "MemAvailable:") * 1024;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        if (System.getProperty("level") != null) {
            // Temperature defaults to 250, that is 25.0°C, and status defaults to 3,
            // BatteryManager's discharging code.
            Device.battery(Integer.getInteger("level"), Integer.getInteger("temperature", 250), Integer.getInteger("status", 3));
        }

        // The launch intent names the activity that the manifest declares for the launcher, so the
        // start follows the manifest rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Passing the launch intent lets the activity see the same intent it would get from the
        // launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Moves the looper's clock forward one second, so the splash's delayed start of the next
        // activity fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Returns the intent that the splash started, which names the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Real time lets the Timer threads tick and post their first values before the screen is
        // captured.
        Device.runFor(3000);

        print(main.getWindow().getDecorView());
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw render
        // real pixels rather than an empty canvas.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("wrote target/main-screen.png");
    }

    /**
     * Returns the first line that starts with key, with every non-digit removed: "MemTotal:
     * 16384256 kB" gives 16384256. The colon in the key keeps a line such as MemTotalX from
     * matching.
     */
    private static long kilobytes(List<String> meminfo, String key) {
        for (String line : meminfo) {
            if (line.startsWith(key)) {
                return Long.parseLong(line.replaceAll("\\D", ""));
            }
        }
        return 0;
    }

    /**
     * Depth first, in child order. Buttons are TextViews too, so their labels print, while
     * TextViews with empty text are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
