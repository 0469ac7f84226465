/*
 * Checks the splash screen's two clocks. Its progress bar advances on real time through
 * Device.runUntil while nothing has been started. Only advancing the looper's clock by one second
 * makes it start MainActivity and finish.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class mySplash_ScreenTest {

    @Test
    public void fillsItsBarThenOpensMainActivityAfterOneSecond() throws Exception {
        mySplash_Screen splash = Robolectric.buildActivity(mySplash_Screen.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.progSplash);

        // The bar is moved by a real-time timer, so the test waits in real time; idle inside
        // runUntil never moves the looper's clock, which is why nothing has started yet.
        Device.runUntil(() -> bar.getProgress() > 0, 2000);
        assertTrue(bar.getProgress() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // idleFor advances the looper's clock by one second, which fires the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
