/*
 * Turns the active connection into a short label for a request header. No network, or one that is
 * not connected, gives none. Wi-Fi gives wifi, and other non-cellular types give other. Cellular
 * subtypes are grouped by generation.
 */
package com.dalnolia.pingche.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dalnolia.pingche.base.App;

public class HeaderUtils {

    /**
     * The current connection for the networkType header: "wifi", "2g", "3g", "4g", "5g",
     * "mobile" (other cellular), "none" or "other".
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Ethernet, Bluetooth, VPN and similar types land here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        // The subtype is a TelephonyManager network type; for example, HSPAP maps to 3g and LTE to
        // 4g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                // Unlisted subtypes, including the unknown type 0, fall back to mobile.
                return "mobile";
        }
    }
}
