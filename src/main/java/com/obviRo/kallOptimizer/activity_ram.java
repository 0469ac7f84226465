/*
 * Reads the memory figures once in onCreate, using MainActivity's ActivityManager accessor and its
 * formatRam helper, so the screen does not refresh while it stays open.
 */
package com.obviRo.kallOptimizer;

import android.app.ActivityManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * RAM screen: total, used and free memory, and the used percentage, when it opens.
 */
public class activity_ram extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // totalMem comes from the MemoryInfo filled here, while the free figure comes from
        // MainActivity.getAvailableMemory.
        MainActivity.getActivityManager(this).getMemoryInfo(mi);
        long free = MainActivity.getAvailableMemory(this);
        // With 8 GiB total and 1.5 GiB free, used is 6.5 GiB.
        long used = mi.totalMem - free;
        // Multiplying by 100.0 makes the division floating point: 6.5 / 8 gives 81.25. "#.##"
        // prints at most two decimals and drops trailing zeros, and the bar cast truncates to 81.
        double percent = used * 100.0 / mi.totalMem;

        ((TextView) findViewById(R.id.ramTotal)).setText("Total: " + MainActivity.formatRam(mi.totalMem));
        ((TextView) findViewById(R.id.ramUsed)).setText("Used: " + MainActivity.formatRam(used));
        ((TextView) findViewById(R.id.ramFree)).setText("Free: " + MainActivity.formatRam(free));
        ((TextView) findViewById(R.id.ramPercent)).setText(new DecimalFormat("#.##").format(percent) + "%");
        ((ProgressBar) findViewById(R.id.ramBar)).setProgress((int) percent);
    }
}
