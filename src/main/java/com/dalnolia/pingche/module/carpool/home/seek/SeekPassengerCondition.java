/*
 * Carries the paging and id values that the seek-passenger screen sends to every search and cancel
 * call; pages start at 1 with 10 orders each.
 */
package com.dalnolia.pingche.module.carpool.home.seek;

import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class SeekPassengerCondition extends BaseCondition {
    public int pageIndex=1;
    public int pageSize=10;
    public long carpoolRequestId;
    public long linePlanId;
    public int orderType;

    public String chooseFirstArriveTime;//选择的首站到达时间
    public CarpoolRecommendRoute route;//用户选择的行程
}
