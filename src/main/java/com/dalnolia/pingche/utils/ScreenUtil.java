/*
 * Reads system bar heights in pixels from the platform's dimen resources by name, returning 0 when
 * a resource is not found.
 */
package com.dalnolia.pingche.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        // Looked up in the android package; the value is the resource's size, whether or not the
        // bar is currently shown.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
