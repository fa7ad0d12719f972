/*
 * Station reminder data keyed by bus, station, line plan and driver.
 */
package com.dalnolia.pingche.bean.localbean;

public class RemindStation extends BaseModel {

    public int busId;
    public int stationId;
    public int linePlanId;
    public int driverId;
    public String stationName;
}
