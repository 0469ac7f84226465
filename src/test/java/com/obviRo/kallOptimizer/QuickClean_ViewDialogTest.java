/*
 * Follows one quick clean from the main screen's button to the next launch. The dialog opens with
 * its button disabled and stays so past 4 s. The button then becomes an enabled, white "Done!" on
 * the mybutton_trd background, the animation switches to finaldone.json playing once, and today's
 * short date is saved under Last_Main_Opt. A click closes the dialog without showing an ad. A
 * fresh MainActivity shows the saved date once a battery broadcast arrives.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class QuickClean_ViewDialogTest {

    @Test
    public void cleansForFiveSecondsThenDoneClosesTheDialogAndTheDateIsShown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonMain).performClick();
        Button button = activity.quickClean.quickClnbutton;
        // The dialog and its disabled button appear on the click itself, with no time passing.
        assertTrue(activity.quickClean.dialog.isShowing());
        assertFalse(button.isEnabled());

        // 4 s is short of the five seconds of cleaning, so the button must still be disabled;
        // runUntil then allows up to 10 s more.
        Device.runFor(4000);
        assertFalse(button.isEnabled());
        Device.runUntil(button::isEnabled, 10000);
        assertEquals("Done!", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        // getCreatedFromResId reports which drawable resource built the background.
        assertEquals(R.drawable.mybutton_trd, shadowOf(button.getBackground()).getCreatedFromResId());
        LottieAnimationView animation = activity.quickClean.ltDialog;
        // Lottie loads the asset on a background thread; finaldone.json is 120 px square, the cleaning one 100.
        Rect done = LottieCompositionFactory.fromAssetSync(activity, "finaldone.json").getValue().getBounds();
        // Bounds are compared because the view loads its own composition object; equal bounds show
        // that it holds finaldone.json and not the cleaning asset.
        Device.runUntil(() -> animation.getComposition() != null && done.equals(animation.getComposition().getBounds()), 5000);
        assertEquals(done, animation.getComposition().getBounds());
        // A repeat count of 0 plays the done animation once, unlike the looping cleaning
        // animation.
        assertEquals(0, animation.getRepeatCount());
        // The expected date uses the same short format in the default locale, so the test matches
        // what the app stored only when both run in one locale.
        String today = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        assertEquals(today, PreferenceManager.getDefaultSharedPreferences(activity).getString("Last_Main_Opt", null));

        button.performClick();
        assertFalse(activity.quickClean.dialog.isShowing());
        // The ad stand-in has no ad ready, so nothing is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The first activity's timer is cancelled before the second is built, so only one timer
        // thread posts.
        activity.mTimer.cancel();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice text is set by the battery receiver, so the saved date shows only after a
        // broadcast. 80% at 30.0°C while discharging triggers none of the warnings.
        Device.battery(80, 300, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("last quick clean: " + today, ((TextView) next.findViewById(R.id.textViewNotif_Main)).getText().toString());
        next.mTimer.cancel();
    }
}
