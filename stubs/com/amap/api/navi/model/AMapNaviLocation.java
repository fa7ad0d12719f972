// Stands in for AMap's AMapNaviLocation: a position during navigation (speed in m/s, bearing in
// degrees, accuracy in metres).
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float bearing;
    private final float speed;
    private final float accuracy;

    public AMapNaviLocation(NaviLatLng coord, float bearing, float speed, float accuracy) {
        this.coord = coord;
        this.bearing = bearing;
        this.speed = speed;
        this.accuracy = accuracy;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
