/*
 * The amount is an int in fen, so 100 yuan is sent as 10000, alongside the requesting driver's id.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Withdrawal request; the amount is in fen.
 */
public class WithdrawBody extends BaseBody {
    public int driverId;
    public int withdrawalAmount;
}
