/*
 * Driver's home summary with today's passengers, income, operating time and unfinished trip count,
 * plus a wallet flag whose getter is true only for the value 1.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class UserInfo extends BaseBean {
    public int driverId;                //司机Id
    public int supportWallet;          //是否支持钱包支付功能
    public int todayPassengerCount;     //今日已接送乘客数量
    public double todayIncome;             //今日运营总收入
    public String todayOperTimeLength;  //今日营运时长
    public int countDeal;               //未完成航程的数量

    public boolean isSupportWallet() {
        return supportWallet == 1;
    }

}
