/*
 * Fixed text colours as fully opaque ARGB ints, plus a lookup that resolves a colour resource
 * against the application context.
 */
package com.dalnolia.pingche.utils;

import androidx.core.content.ContextCompat;

import com.dalnolia.pingche.base.App;

/**
 * The app's text colours as ARGB ints.
 */
public class ColorUtils {

    public static int getFontBlue() {
        return 0xFF3391E8;
    }

    public static int getFontDark() {
        return 0xFF333333;
    }

    public static int getFontGray() {
        return 0xFF999999;
    }

    public static int getFontSencondGray() {
        return 0xFFADADAD;
    }

    public static int getFontRed() {
        return 0xFFFF502E;
    }

    /**
     * Resolves a colour resource.
     */
    public static int getFontColor(int colorRes) {
        // Resolved with the application context, so a themed colour follows the application's
        // theme rather than any activity's.
        return ContextCompat.getColor(App.getInstance(), colorRes);
    }
}
