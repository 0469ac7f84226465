/*
 * Builds a storage dialog from the storage_info layout with two panels: one for the data partition
 * and one for the external storage directory. Each panel shows used, free and total sizes, a used
 * percentage and a progress bar. Sizes come from StatFs block counts, converted through whole
 * mebibytes into gibibytes. The static getters take a path, and the getInternal variants pass the
 * data directory. showDialog looks up the views, fills them through show and wires the close
 * button, which is the only way out because the dialog is not cancelable.
 */
package com.obviRo.kallOptimizer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

/**
 * Builds the storage dialog and reports internal (/data) and external storage sizes in GiB.
 */
public class storageInfo {
    /**
     * These view fields are assigned only inside showDialog and stay null until it runs.
     */
    ProgressBar CR_int_Info,Circle_prog_ext_O;
    TextView Info_txtUsed,Info_txtFree,Info_txtTotal;
    TextView EXT_txtUsed,EXT_txtFree,EXT_txtTotal;
    TextView txt_int_Info,ext_Percent_Storage;
    public storageInfo() {
        super();
    }
    public void showDialog(Activity activity, String msg){
        final Dialog dialog = new Dialog(activity);
        // This must come before setContentView, because window features cannot be requested once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.storage_info);
        // A transparent window background lets the layout's own shapes define the dialog's visible
        // edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Info_txtUsed = dialog.findViewById(R.id.Info_textViewUsed);
        Info_txtFree = dialog.findViewById(R.id.Info_textViewFree);
        Info_txtTotal = dialog.findViewById(R.id.Info_textViewTotal);

        EXT_txtUsed = dialog.findViewById(R.id.EXT_usedStoragre);
        EXT_txtFree = dialog.findViewById(R.id.EXT_freeStorage);
        EXT_txtTotal = dialog.findViewById(R.id.EXT_totalStorage);
        txt_int_Info = dialog.findViewById(R.id.int_Percent_Storage);
        ext_Percent_Storage= dialog.findViewById(R.id.TXT_ext_Percent_Storage);
        Circle_prog_ext_O = dialog.findViewById(R.id.Circle_prog_ext);
        CR_int_Info = dialog.findViewById(R.id.progressBar_Storage_info);

        // Each getter builds its own StatFs, so one panel queries the filesystem three times.
        show(getInternalUsedSpace(), getInternalFreeSpace(), getInternalStorageSpace(),
                Info_txtUsed, Info_txtFree, Info_txtTotal, txt_int_Info, CR_int_Info);
        File external = Environment.getExternalStorageDirectory();
        show(getUsedSpace(external), getFreeSpace(external), getStorageSpace(external),
                EXT_txtUsed, EXT_txtFree, EXT_txtTotal, ext_Percent_Storage, Circle_prog_ext_O);

        final Button btnClose = dialog.findViewById(R.id.btncloseStrg);

         btnClose.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
              dialog.cancel();
              dialog.dismiss();
             }
         });


        dialog.show();
    }

    /** Sizes in GB with two decimals, and the used percentage on the text and the bar. */
    private static void show(double used, double free, double total,
                             TextView txtUsed, TextView txtFree, TextView txtTotal, TextView txtPercent, ProgressBar bar){
        txtUsed.setText(String.format("Used: %.2f GB", used));
        txtFree.setText(String.format("Free: %.2f GB", free));
        txtTotal.setText(String.format("Total: %.2f GB", total));
        // For example, 2.861 used of 3.814 total gives about 75.01, which is shown as 75.01%.
        double percent = used * 100 / total;
        txtPercent.setText(String.format("%.2f%%", percent));
        // The cast drops the fraction, so 75.01 sets the bar to 75.
        bar.setProgress((int) percent);
    }


    public static double getInternalStorageSpace(){
        return getStorageSpace(Environment.getDataDirectory());
    }
    static double getStorageSpace(File path){
        StatFs stat = new StatFs(path.getAbsolutePath());
        long totalBlocks = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        // The byte count is integer-divided to whole MiB before the GiB division. For example,
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which becomes 3906 MiB and then
        // about 3.814 GiB.
        double totalSpace = totalBlocks * blockSize / (1024 * 1024) / 1024.0;

        return totalSpace;

    }
    public static double getInternalFreeSpace(){
        return getFreeSpace(Environment.getDataDirectory());
    }
    static double getFreeSpace(File path){
        StatFs stat = new StatFs(path.getAbsolutePath());
        long availableBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        // Available blocks leave out space the filesystem reserves, so that reserved space counts
        // as used in getUsedSpace.
        double freeSpace = availableBlocks * blockSize / (1024 * 1024) / 1024.0;

        return freeSpace;
    }
    public static double getInternalUsedSpace(){
        return getUsedSpace(Environment.getDataDirectory());
    }
    static double getUsedSpace(File path){
        StatFs stat = new StatFs(path.getAbsolutePath());
        long totalBlocks = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both terms are truncated to whole MiB before subtracting. For example, 3906 total minus
        // 976 available gives 2930 MiB, which becomes about 2.861 GiB after the next line.
        double usedSpace =(double)(totalBlocks * blockSize / (1024 * 1024)) - (availableBlocks * blockSize)/(1024 * 1024);
        usedSpace =usedSpace/1024;
        return usedSpace;
    }

}
