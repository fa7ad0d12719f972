/*
 * Wallet amounts as integers: balance, withdrawable amount, amount under review, and the minimum
 * per withdrawal.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class Wallet extends BaseBean{

    public int balance; //钱包余额
    public int couldWithdrawalAmount; //可提现金额
    public int withdrawalIngAmount; //审核中金额
    public int withdrawalLimitAmountEveryTimes; //提现的金额不能小于该值
}
