/*
 * Registers fixed StatFs figures for both the data directory and external storage, opens
 * activity_storage, and checks every text and bar of the dialog it shows, then checks that
 * btncloseStrg dismisses it.
 */
package com.obviRo.kallOptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class activity_storageTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogShowsInternalAndExternalStorageThenCloses() {
        // Blocks of 4096 bytes: 3906 MiB in all, 976 MiB free, 2930 MiB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000);
        // 2048 MiB in all, 1536 MiB free, 512 MiB used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524_288, 393_216, 393_216);
        Robolectric.buildActivity(activity_storage.class).setup();
        // activity_storage has no views of its own, so the dialog is found through ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // 750,000 × 4096 bytes is 2.86 GiB used, with 0.95 free and 3.81 total, printed with two
        // decimals and labelled GB.
        assertEquals("Used: 2.86 GB", text(dialog, R.id.Info_textViewUsed));
        assertEquals("Free: 0.95 GB", text(dialog, R.id.Info_textViewFree));
        assertEquals("Total: 3.81 GB", text(dialog, R.id.Info_textViewTotal));
        // Matches the main screen's storage panel, 2930 / 3906 in whole MiB, rather than the 75.00
        // the raw blocks give; the bar keeps 75.
        assertEquals("75.01%", text(dialog, R.id.int_Percent_Storage));
        assertEquals(75, ((ProgressBar) dialog.findViewById(R.id.progressBar_Storage_info)).getProgress());
        // Two decimals are kept even when they are zero: 0.50, 1.50, 2.00.
        assertEquals("Used: 0.50 GB", text(dialog, R.id.EXT_usedStoragre));
        assertEquals("Free: 1.50 GB", text(dialog, R.id.EXT_freeStorage));
        assertEquals("Total: 2.00 GB", text(dialog, R.id.EXT_totalStorage));
        // 512 / 2048 MiB is 25.00%.
        assertEquals("25.00%", text(dialog, R.id.TXT_ext_Percent_Storage));
        assertEquals(25, ((ProgressBar) dialog.findViewById(R.id.Circle_prog_ext)).getProgress());

        // The dialog's own close button dismisses it; the activity is not involved.
        dialog.findViewById(R.id.btncloseStrg).performClick();
        assertFalse(dialog.isShowing());
    }
}
