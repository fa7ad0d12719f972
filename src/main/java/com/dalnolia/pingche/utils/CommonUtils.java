/*
 * Adjusts the host activity's status bar for a DialogPlus shown over it. The activity is found by
 * unwrapping the root view's context, and the light-icon bit is toggled on the decor view. The
 * dialog root gets top padding equal to the status bar height when content is laid out behind the
 * bar.
 */
package com.dalnolia.pingche.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.orhanobut.dialogplus.DialogPlus;

public class CommonUtils {

    /**
     * A DialogPlus lives in its activity's window, so the status bar is the activity's: sets its
     * icons dark (light = true) and, when the window draws under a translucent status bar, pads
     * the dialog's root below it.
     */
    public static void requestStatusBarLightForDialog(DialogPlus dialog, View root, boolean light) {
        // Returns without change when the view's context does not lead to an Activity, such as an
        // application context.
        Activity activity = findActivity(root.getContext());
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decor.getSystemUiVisibility();
            // Other system UI bits are kept; only the light-status-bar bit is set or cleared.
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        // Checks both the translucent-status window flag and the layout-fullscreen visibility bit,
        // since either lets content reach the top of the screen.
        boolean underStatusBar = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (underStatusBar) {
            // The top padding is replaced, not added to, so calling this twice does not double it.
            root.setPadding(root.getPaddingLeft(), ScreenUtil.getStatusBarHeight(activity),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    private static Activity findActivity(Context context) {
        // A view's context is often a wrapper, such as a ContextThemeWrapper, around the activity;
        // the walk ends with null at a base that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
