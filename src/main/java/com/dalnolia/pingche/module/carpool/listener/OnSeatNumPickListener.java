/*
 * Single no-argument callback that implementers must provide as onSeatNumPick.
 */
package com.dalnolia.pingche.module.carpool.listener;

public interface OnSeatNumPickListener {
    void onSeatNumPick();
}
