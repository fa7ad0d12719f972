/*
 * Static input checks: a regex test for the shape of a phone number, and list emptiness tests that
 * treat a null list as empty.
 */
package com.dalnolia.pingche.utils;

import java.util.List;
import java.util.regex.Pattern;

public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidMobile(String mobile) {
        // matches() requires the whole string to fit, so 12 digits or a trailing space fail; null
        // is rejected before the matcher is built.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}
