/*
 * Builds a title-less dialog from the view_dialog layout and shows it, each time showDialog runs,
 * and keeps the dialog and its button_pp in package-visible fields. Both fields stay null until
 * the first call, so a caller can wire button_pp only after showDialog returns.
 */
package com.obviRo.kallOptimizer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;

/**
 * The "more" dialog. MainActivity sets what its privacy policy button opens.
 */
public class ViewDialog {

    Dialog dialog;
    Button button_pp;

    public void showDialog(Activity activity, String msg){

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches close it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.view_dialog);
        // The transparent window background lets the layout draw its own shape instead of sitting
        // inside the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // findViewById on the dialog finds this button only because setContentView has already
        // run.
        button_pp=dialog.findViewById(R.id.button_pp);

        dialog.show();

    }

}
