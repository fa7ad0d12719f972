/*
 * Carries the chosen bank card and the amount in fen from the withdrawal screen to the presenter.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.withdraw;

import com.dalnolia.pingche.bean.apibean.Bank;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class WithdrawCondition extends BaseCondition {

    //提现到哪个银行
    public Bank bank;
    //提现金额（单位：分）
    public int withdrawalAmount;
}
