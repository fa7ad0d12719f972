/*
 * Withdrawal page data: the bound Bank card, the withdrawable amount and the daily withdrawal
 * count.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

public class Withdraw extends BaseBean{

    public Bank userBankCardRes; //银行卡
    public int couldWithdrawalAmount; //可提现金额
    public int todayCouldWithdrawalTimes; //每天可提现次数

}
