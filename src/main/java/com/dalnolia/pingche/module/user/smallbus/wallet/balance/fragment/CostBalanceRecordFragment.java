/*
 * Balance record tab that requests spending records, via TYPE_COST.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

public class CostBalanceRecordFragment extends BaseBalanceRecordFragment {

    @Override
    public int getType() {
        return TYPE_COST;
    }

}
