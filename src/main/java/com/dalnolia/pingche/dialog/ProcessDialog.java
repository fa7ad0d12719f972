/*
 * Wraps a platform Dialog whose only content is an indeterminate ProgressBar on a transparent
 * window. create builds it for one activity, and show and dismiss check the current state first,
 * so either may be called repeatedly.
 */
package com.dalnolia.pingche.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small spinner shown over the screen while a request runs. Back closes it; a touch outside does
 * not.
 */
public class ProcessDialog {
    private final Dialog mDialog;

    private ProcessDialog(Activity activity) {
        mDialog = new Dialog(activity);
        // The title feature must be requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(new ProgressBar(activity));
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent background leaves only the spinner visible; getWindow can be null,
            // hence the check.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static ProcessDialog create(Activity activity) {
        return new ProcessDialog(activity);
    }

    public void show() {
        // A second show while already showing does nothing, so overlapping requests share one
        // dialog.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
