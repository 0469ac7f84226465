/*
 * Shows the battery's state on its own screen. A receiver for ACTION_BATTERY_CHANGED is registered
 * in onCreate and unregistered in onDestroy. Each broadcast is read into level, status, health,
 * temperature and voltage, which are written to six views. Status and health codes become words
 * through the two tables, and any code outside a table falls back to that table's first entry.
 */
package com.obviRo.kallOptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Battery screen: level, status, health, temperature and voltage from ACTION_BATTERY_CHANGED.
 */
public class activity_battery extends AppCompatActivity {

    // Indexed by BatteryManager's EXTRA_STATUS codes, in MainActivity's words.
    private static final String[] STATUS = {"no data", "unknown", "charging", "discharging", "not charging", "full"};
    // Indexed by BatteryManager's EXTRA_HEALTH codes.
    private static final String[] HEALTH = {"no data", "unknown", "good", "overheat", "dead", "over voltage", "unspecified failure", "cold"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        // The sticky broadcast arrives at once; later ones update the screen.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Must be the same receiver instance that onCreate registered; Android throws if asked to
        // unregister a receiver it does not hold.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * A field set at construction, so it already exists when onCreate registers it and is still
     * the same object in onDestroy.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a level gives 0, which empties the bar.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // A missing status is -1, and -1 fails the index guard below, so it shows "no data".
            // Status 2 (charging) indexes the table directly; status 0 or 7 also falls to "no
            // data".
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Same guard as status: health 3 shows "overheat", and -1 or any code past 7 shows "no
            // data".
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            // Tenths of a degree Celsius, as MainActivity reads it.
            float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;

            ((TextView) findViewById(R.id.batteryLevel)).setText("Level: " + level + "%");
            ((ProgressBar) findViewById(R.id.batteryBar)).setProgress(level);
            ((TextView) findViewById(R.id.batteryStatus)).setText("Status: " + STATUS[status > 0 && status < STATUS.length ? status : 0]);
            ((TextView) findViewById(R.id.batteryHealth)).setText("Health: " + HEALTH[health > 0 && health < HEALTH.length ? health : 0]);
            ((TextView) findViewById(R.id.batteryTemperature)).setText("Temperature: " + temperature + "\u00B0C");
            ((TextView) findViewById(R.id.batteryVoltage)).setText("Voltage: " + intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
        }
    };
}
