/*
 * Single no-argument callback that implementers must provide as onStartTimePick.
 */
package com.dalnolia.pingche.module.carpool.listener;

public interface OnStartTimePickListener {
    void onStartTimePick();
}
