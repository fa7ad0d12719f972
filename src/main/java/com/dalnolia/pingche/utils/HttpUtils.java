/*
 * Reads the device's ANDROID_ID from secure settings through the application context.
 */
package com.dalnolia.pingche.utils;

import android.provider.Settings;

import com.dalnolia.pingche.base.App;

public class HttpUtils {

    /**
     * The device's ANDROID_ID for the "id" header; "" when the system has none.
     */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null value becomes an empty string, so the header value is never null.
        return id == null ? "" : id;
    }
}
