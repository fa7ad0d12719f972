// Stands in for AMap's NaviType: the navigation modes AMapNavi.startNavi takes.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
