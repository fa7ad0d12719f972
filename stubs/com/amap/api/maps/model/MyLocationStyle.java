// Stands in for AMap's MyLocationStyle: how a map shows the device's position. AMap reads the
// interval and the type (LOCATE: one fix, camera moved to it; FOLLOW and the default
// LOCATION_ROTATE: every fix, camera moved; LOCATION_ROTATE_NO_CENTER: every fix, camera left).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /**
     * Only four location types are defined here; AMap also has SHOW, MAP_ROTATE, FOLLOW_NO_CENTER
     * and MAP_ROTATE_NO_CENTER.
     */
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private long interval = 1000;
    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    public BitmapDescriptor myLocationIcon;
    public int radiusFillColor;
    public int strokeColor;
    public boolean myLocationShowing = true;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        myLocationShowing = show;
        return this;
    }
}
