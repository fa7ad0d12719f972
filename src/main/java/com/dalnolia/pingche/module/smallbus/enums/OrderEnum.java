/*
 * Maps each order source to the integer code returned by getType, alongside a display label.
 */
package com.dalnolia.pingche.module.smallbus.enums;

// 订单来源：0是派单，1是抢单
public enum  OrderEnum {
    DISPATCHER(0,"派单"),GRAB(1,"抢单");
    private int type;
    private String mode;

    OrderEnum(int type, String show) {
        this.type = type;
        this.mode = show;
    }

    public int getType() {
        return type;
    }
}
