package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * <p/>
 * 是否在可拼圈的区域内的对象
 */
public class ArrivalRange extends BaseBean {

    //是否在校区内 -1(未知) 0（校区内是） 1（校区外是）
    public int viaPointType;

    //是否在拼车半径范围内 0（是在拼车半径内） 1（不在拼车半径内）
    public int isAllowRange;
}
