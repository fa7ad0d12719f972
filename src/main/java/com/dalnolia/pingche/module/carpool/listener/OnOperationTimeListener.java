/*
 * Single-method callback that hands an OperationTimePick to its implementer.
 */
package com.dalnolia.pingche.module.carpool.listener;

import com.dalnolia.pingche.bean.carpool.OperationTimePick;

public interface OnOperationTimeListener {
    void onTime(OperationTimePick operationTimePick);
}
