/*
 * Test helper for the Robolectric tests and StartApp. runUntil and runFor pass real time while
 * draining the main looper. battery, batteryIntent and send build a sticky ACTION_BATTERY_CHANGED
 * and deliver it at once.
 */
package com.obviRo.kallOptimizer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Plays the device's part in the tests and in StartApp: real time for the app's timers, the battery. */
final class Device {

    private Device() {
    }

    /** The app's timers are java.util.Timer threads that post to the main looper: sleep and idle it in turns. */
    static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline ends the loop even if done never turns true, so callers assert the
        // condition afterwards. With 5000 ms, it polls about 500 times at 10 ms each.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // idle runs everything already posted to the main looper, including the Timer threads'
            // posts, without moving the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void runFor(long millis) throws InterruptedException {
        // A condition that never holds makes it wait the full time.
        runUntil(() -> false, millis);
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED; temperature in tenths of a degree Celsius. */
    static void battery(int level, int temperature, int status) {
        send(batteryIntent(level, temperature, status));
    }

    static Intent batteryIntent(int level, int temperature, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    static void send(Intent battery) {
        // Being sticky, the intent also reaches receivers registered after this call, at the
        // moment they register.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Idling delivers the broadcast to receivers that are already registered before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
