/*
 * Builds and holds an untitled, non-cancelable quick-clean dialog with a transparent background,
 * and exposes its animation view and button for MainActivity to drive. showDialog must run before
 * cancelDialog or any use of those fields.
 */
package com.obviRo.kallOptimizer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;

import java.util.logging.Handler;

public class QuickClean_ViewDialog {

    Dialog dialog;
    Handler handler;
    Button quickClnbutton;

    LottieAnimationView ltDialog;

    public void showDialog(Activity activity, String msg){

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.quick_clean);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ltDialog=dialog.findViewById(R.id.lottie_animation_viewDialog);

        quickClnbutton=dialog.findViewById(R.id.quickMain);
        // Stays disabled until MainActivity's quickClnTimer finishes and enables it.
        quickClnbutton.setEnabled(false);




        dialog.show();

    }

    public void cancelDialog(){
        dialog.cancel();
        dialog.hide();
    }

}
