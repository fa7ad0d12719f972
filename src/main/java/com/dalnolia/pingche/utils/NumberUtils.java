/*
 * Formats amounts through BigDecimal, rounding half up to two decimals; the float overloads go
 * through the float's shortest decimal text first.
 */
package com.dalnolia.pingche.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount text; always with a "." decimal point and no grouping, so it parses back as a number.
 */
public class NumberUtils {

    /**
     * At most two decimals, trailing zeros dropped: 12.5 → "12.5", 3.0 → "3".
     */
    public static String formatDouble(double value) {
        // valueOf goes through Double.toString, so 2.675 rounds to 2.68; toPlainString is needed
        // because stripTrailingZeros turns 100.00 into 1E+2.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatDouble(float value) {
        // Float.toString gives the shortest text, so 0.1f becomes 0.1 rather than the widened
        // 0.100000001490116.
        return formatDouble(Double.parseDouble(Float.toString(value)));
    }

    /**
     * Exactly two decimals: 25.5 → "25.50".
     */
    public static String formatDouble2(double value) {
        // No zero stripping here, so 3 gives 3.00.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDouble2(float value) {
        return formatDouble2(Double.parseDouble(Float.toString(value)));
    }
}
