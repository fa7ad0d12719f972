/*
 * Holds a seat count, start and end CarpoolPoint, and an earliest-to-latest time window as
 * unchecked strings.
 */
package com.dalnolia.pingche.network.carpool.body;

import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.network.body.BaseBody;

public class PublishTripBody extends BaseBody {
    public int seatNum;
    public CarpoolPoint startPoint;
    public CarpoolPoint endPoint;
    public String chooseEarliestTime;
    public String chooseLatestTime;
}
