/*
 * Splits a distance in metres into a number and its unit; callers pass the same value to both
 * methods so the unit matches the number.
 */
package com.dalnolia.pingche.utils;

import java.util.Locale;

/**
 * Distance text for navigation: metres below one kilometre, else kilometres with one decimal.
 */
public class NaviUtil {

    public static String getValue(int metres) {
        if (metres < 1000) {
            // Negative values show as 0, and 999 shows as 999.
            return String.valueOf(Math.max(metres, 0));
        }
        // Locale.US forces a dot; for example, 1250 gives 1.3 (1.25 rounded half up) and 1000
        // gives 1.0.
        return String.format(Locale.US, "%.1f", metres / 1000.0);
    }

    public static String getUnit(int metres) {
        return metres < 1000 ? "米" : "公里";
    }
}
