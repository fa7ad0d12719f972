/*
 * Maps each grab-push order type to the integer code sent as orderType.
 */
package com.dalnolia.pingche.module.smallbus.enums;

// 抢单推送的订单类型（PushGrabMsg.orderType）：1 拼车，2 专车
public enum GrabTypeEnum {
    CARPOOL(1), SPECIAL(2);
    private int type;

    GrabTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
