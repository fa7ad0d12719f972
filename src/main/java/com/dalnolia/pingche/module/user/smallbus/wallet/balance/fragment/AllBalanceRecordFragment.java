/*
 * Balance record tab that requests every record type, via TYPE_ALL.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment;

public class AllBalanceRecordFragment extends BaseBalanceRecordFragment {
    @Override
    public int getType() {
        return TYPE_ALL;
    }
}
