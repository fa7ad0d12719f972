/*
 * Lists the states of a carpool order, each with an int code and a label. The code is read only
 * through getStatus, while desc is a public field.
 */
package com.dalnolia.pingche.module.carpool.enums;

public enum OrderStatusEnum {

    WAITING_ORDER(0, "等待接单"),
    WAITING_BOARD(1, "等待上车"),
    ARRIVED(2, "车辆已到达"),
    ROUTING(3, "行程中"),
    CANCELED(4, "已取消"),
    COMPLETED(5, "已完成");

    private int status;
    public String desc;

    private OrderStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }
}
