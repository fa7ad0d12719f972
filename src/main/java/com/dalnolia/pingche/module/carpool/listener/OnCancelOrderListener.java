/*
 * Single-method callback that hands a CancelOrderEvent to its implementer.
 */
package com.dalnolia.pingche.module.carpool.listener;

import com.dalnolia.pingche.bean.carpool.CancelOrderEvent;

public interface OnCancelOrderListener {
    void onCancelOrder(CancelOrderEvent cancelOrderEvent);
}
