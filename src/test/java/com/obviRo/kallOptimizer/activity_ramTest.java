/*
 * Checks activity_ram's four texts and its bar for 8 GiB total and 1.5 GiB available.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class activity_ramTest {

    private static String text(activity_ram screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTotalUsedFreeAndPercentage() {
        // MainActivity keeps the ActivityManager of the first context it is given.
        MainActivity.mActivityManager = null;
        MainActivityTest.setMemory(8L << 30, 3L << 29);
        activity_ram screen = Robolectric.buildActivity(activity_ram.class).setup().get();
        assertEquals("Total: 8 GB", text(screen, R.id.ramTotal));
        // 8 − 1.5 = 6.5 GiB used.
        assertEquals("Used: 6.5 GB", text(screen, R.id.ramUsed));
        assertEquals("Free: 1.5 GB", text(screen, R.id.ramFree));
        // 6.5 / 8 = 81.25%, and the bar truncates that to 81.
        assertEquals("81.25%", text(screen, R.id.ramPercent));
        assertEquals(81, ((ProgressBar) screen.findViewById(R.id.ramBar)).getProgress());
    }
}
