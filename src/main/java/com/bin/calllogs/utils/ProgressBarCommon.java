package com.bin.calllogs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** One app-wide "please wait" spinner dialog. */
public class ProgressBarCommon {
    private static Dialog sDialog;

    public static void showDialog(Context context) {
        // A dialog needs an activity window; from any other context there is nothing to show.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dismissDialog();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sDialog = dialog;
    }

    public static void dismissDialog() {
        try {
            if (sDialog != null && sDialog.isShowing()) sDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already gone with its activity
        }
        sDialog = null;
    }
}
