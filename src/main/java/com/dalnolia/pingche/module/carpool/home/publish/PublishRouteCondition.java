/*
 * Mutable holder for one publish request, filled in step by step by the activity and read by the
 * presenter. lat and lng carry the point used for the operation-time query.
 */
package com.dalnolia.pingche.module.carpool.home.publish;

import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.carpool.OperationTimePick;
import com.dalnolia.pingche.bean.localbean.BaseCondition;
import com.dalnolia.pingche.network.carpool.body.PublishTripBody;

public class PublishRouteCondition extends BaseCondition {
    public int seatNum;
    public SearchAddress startAddress;
    public SearchAddress endAddress;
    public OperationTimePick operationTimePick;
    public double lat;
    public double lng;
    public PublishTripBody body;
}
