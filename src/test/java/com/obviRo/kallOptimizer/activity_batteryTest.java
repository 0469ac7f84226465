/*
 * Drives activity_battery with sticky ACTION_BATTERY_CHANGED broadcasts that carry all five values
 * it shows. One broadcast is sent before the activity exists and one while it runs.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class activity_batteryTest {

    /**
     * Adds health and voltage to Device.batteryIntent, which leaves them out; note that status
     * comes before temperature here, unlike in Device.
     */
    private static void battery(int level, int status, int health, int temperature, int voltage) {
        Device.send(Device.batteryIntent(level, temperature, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage));
    }

    private static String text(activity_battery screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStickyBroadcastThenUpdatesOnTheNext() {
        // Sent before the screen exists: being sticky, it is delivered when onCreate registers the
        // receiver, so the values show without another send.
        battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 312, 4100);
        activity_battery screen = Robolectric.buildActivity(activity_battery.class).setup().get();
        assertEquals("Level: 64%", text(screen, R.id.batteryLevel));
        assertEquals(64, ((ProgressBar) screen.findViewById(R.id.batteryBar)).getProgress());
        assertEquals("Status: charging", text(screen, R.id.batteryStatus));
        assertEquals("Health: good", text(screen, R.id.batteryHealth));
        // 312 tenths gives 31.2°C.
        assertEquals("Temperature: 31.2\u00B0C", text(screen, R.id.batteryTemperature));
        assertEquals("Voltage: 4100 mV", text(screen, R.id.batteryVoltage));

        // send idles the looper, so the registered receiver has rewritten the views by the next
        // line. Health 3 maps to "overheat" and 455 to 45.5°C.
        battery(63, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT, 455, 3900);
        assertEquals("Level: 63%", text(screen, R.id.batteryLevel));
        assertEquals("Status: discharging", text(screen, R.id.batteryStatus));
        assertEquals("Health: overheat", text(screen, R.id.batteryHealth));
        assertEquals("Temperature: 45.5\u00B0C", text(screen, R.id.batteryTemperature));
        assertEquals("Voltage: 3900 mV", text(screen, R.id.batteryVoltage));
    }
}
