/*
 * Single no-argument callback that implementers must provide as showStation.
 */
package com.dalnolia.pingche.module.listener;

public interface INextStationListener {
    void showStation();
}
