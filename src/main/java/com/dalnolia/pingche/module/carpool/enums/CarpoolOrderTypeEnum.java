/*
 * Pairs each carpool order type with its server code and a display label. getType gives the code
 * to compare with an order's value, and desc is public for direct display.
 */
package com.dalnolia.pingche.module.carpool.enums;

/**
 * Carpool order types, the codes of CarpoolOrder.orderType (拼圈分类: 10 等量拼圈, 20 悬浮量拼圈).
 */
public enum CarpoolOrderTypeEnum {

    INTERCITY_CARPOOL(20, "拼车"),
    SPECIAL(10, "专车");

    private int type;
    public String desc;

    private CarpoolOrderTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
}
