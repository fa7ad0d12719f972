/*
 * Holds int codes for operation types; 1000 marks taking an order.
 */
package com.dalnolia.pingche.module.carpool.enums;

public interface OperationType {
    int TYPE_TAKE_ORDER = 1000; // 抢单
}
