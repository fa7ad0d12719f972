/*
 * Single-method callback that hands a PickTime to its implementer.
 */
package com.dalnolia.pingche.module.carpool.listener;

import com.dalnolia.pingche.bean.carpool.PickTime;

public interface OnTimePickListener {
    void onTimePick(PickTime pickTime);
}
