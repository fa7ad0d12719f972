/*
 * Three no-argument callbacks that implementers must all provide; nothing here enforces an order
 * among them.
 */
package com.dalnolia.pingche.module.listener;

public interface IStatusListener {
    void onDeparture();
    void onPrepare();
    void onArrival();
}
