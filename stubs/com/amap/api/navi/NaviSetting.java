// Stands in for AMap's NaviSetting: keeps the navigation engine's global switches.
package com.amap.api.navi;

public class NaviSetting {
    public static boolean ignoreWifi;
    public static boolean useOfflineVoice;

    public static void setIgnoreWifi(boolean ignore) {
        ignoreWifi = ignore;
    }

    public static void setUseOfflineVoice(boolean use) {
        useOfflineVoice = use;
    }
}
