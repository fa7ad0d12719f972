/*
 * Push payload assigning a passenger request to a driver and bus, with start and end points, a
 * time window and fees; the phone number is private and exposed only through its suffix getter.
 */
package com.dalnolia.pingche.bean.apibean;

import android.text.TextUtils;

import com.dalnolia.pingche.bean.BaseBean;

public class PushAssignDriverMsg extends BaseBean{

    public String chooseEarliestTime;
    public int passengerNum;
    public long endStationId;
    public String chooseLatestTime;
    private String phoneNum;
    public double startPointLng;
    public double endPointLng;
    public int requestId;
    public int assignBusId;
    public int assignDriverId;
    public int carpoolType;
    public String messageId;
    public double endPointLat;
    public String endPointName;
    public long startStationId;
    public double startPointLat;
    public String startPointName;
    public int thanksFee;
    public Integer orderTotalPrice;

    /**
     * 手机号的后四位
     */
    public String getFormatPhoneNum4() {
        if (TextUtils.isEmpty(phoneNum)) return "";
        try {
            // Returns everything from index 7 onward, which is the last four digits only for an
            // 11-character number; a number shorter than 7 characters throws and falls through to
            // the empty return.
            return phoneNum.substring(7);
        } catch (Exception ignored) {
        }
        return "";
    }
}
