/*
 * Checks the "more" dialog end to end from MainActivity: clicking buttonMore must show a dialog,
 * and its button_pp must start an ACTION_VIEW intent for the privacy policy address.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewDialogTest {

    @Test
    public void moreDialogOpensThePrivacyPolicy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonMore).performClick();
        // getLatestDialog finds the dialog without reaching into the ViewDialog that MainActivity
        // holds.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.button_pp).performClick();
        // The intent is recorded rather than resolved, so no browser is needed.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy-policy.example/", intent.getDataString());
        // Stops MainActivity's timer thread so it does not post into later tests.
        activity.mTimer.cancel();
    }
}
