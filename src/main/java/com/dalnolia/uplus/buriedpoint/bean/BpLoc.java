/*
 * Plain holder of a location fix and its place names, with only getters and setters and no logic.
 */
package com.dalnolia.uplus.buriedpoint.bean;

/**
 * The last location reported to BuriedPoint; time is 0 until the first report.
 */
public class BpLoc {

    /**
     * Coordinates are kept as float, which holds about seven significant decimal digits, so a
     * longitude above 100 keeps roughly four decimals.
     */
    private float lon;
    private float lat;
    private int speed;
    /**
     * Place names stay null until set.
     */
    private String country;
    private String province;
    private String city;
    private long time;

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
