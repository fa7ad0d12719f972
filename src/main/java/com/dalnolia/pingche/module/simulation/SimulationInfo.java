/*
 * Serializable station point passed as an Intent extra; lat and lng become a NaviLatLng.
 */
package com.dalnolia.pingche.module.simulation;

import java.io.Serializable;

public class SimulationInfo implements Serializable {
    public double lat;
    public double lng;
    public String stationName;
}
