/*
 * One message linked to passenger and driver requests and a line plan.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

public class CarpoolMessage extends BaseBean {
    public long carpoolRequestId;
    public String message;
    public String createTime;
    public int readStatus;
    public int type;
    public long driverRequestId;
    public long linePlanId;

    /**
     * Only readStatus 1 counts as read.
     */
    public boolean isReadStatus() {
        return readStatus == 1;
    }
}
