/*
 * Single-method callback that hands a SeatNumPick to its implementer.
 */
package com.dalnolia.pingche.module.carpool.listener;

import com.dalnolia.pingche.bean.carpool.SeatNumPick;

public interface OnSeatNumListener {
    void onSeatNum(SeatNumPick seatNumPick);
}
