/*
 * Opens the info screen and registers two sensors with the shadow SensorManager. It then presses
 * each topic button in turn, checks the text of the alert dialog that button opens, and closes
 * that dialog with its positive button.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class infoTest {

    /**
     * All topics reuse the screen's alertDialog field, so each call reads the dialog its own click
     * just opened.
     */
    private static String show(info screen, int button) {
        screen.findViewById(button).performClick();
        assertTrue(screen.alertDialog.isShowing());
        // android.R.id.message is the AlertDialog view that holds the message text.
        String text = ((TextView) screen.alertDialog.findViewById(android.R.id.message)).getText().toString();
        screen.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's dismissal is posted to the main looper, so the dialog stays
        // showing until the idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.alertDialog.isShowing());
        return text;
    }

    @Test
    public void eachTopicShowsItsTextInADialogThatCloseCloses() {
        info screen = Robolectric.buildActivity(info.class).setup().get();
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ACCELEROMETER is 1 and TYPE_LIGHT is 5, hence the names "sensor 1" and "sensor 5".
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT}) {
            Sensor sensor = ShadowSensor.newInstance(type);
            shadowOf(sensor).setName("sensor " + type);
            shadowOf(sensors).addSensor(sensor);
        }

        String device = show(screen, R.id.Dinfo);
        // The expected values are read from Robolectric's Build fields rather than written as
        // fixed strings.
        assertTrue(device.contains("Model: " + Build.MODEL + "\n") && device.contains("Brand: " + Build.BRAND + "\n"));
        assertTrue(show(screen, R.id.SOCinfo).contains("Number of cores: " + Runtime.getRuntime().availableProcessors() + "\n"));
        // /system/bin/cat is missing here: only the headers.
        assertEquals("***** CPU info *****\n", show(screen, R.id.CPUinfo));
        assertEquals("***** Memory Info *****\n", show(screen, R.id.MEMinfo));
        assertTrue(show(screen, R.id.OSinfo).contains("SDK/API version: " + Build.VERSION.SDK_INT + "\n"));
        // What follows the header depends on the host, so only the prefix is checked.
        assertTrue(show(screen, R.id.RDinfo).startsWith("***** RADIO version *****\n"));
        // One name per line, in the order the sensors were added.
        assertEquals("sensor 1\nsensor 5\n", show(screen, R.id.Sensorinfo));
    }
}
