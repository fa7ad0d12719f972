/*
 * Daily driver summary with working time, passenger count and income for one date.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class Bill extends BaseBean {
    public String date;  //时间戳
    public String todayOperTimeLength; //工作时间
    public int todayPassengerCount; //接客数量
    public double todayIncome; //运营总收入
}
