/*
 * Lists the steps of a driver's trip. Each step pairs an int status code with a Chinese label, and
 * both are public fields that also have getters.
 */
package com.dalnolia.pingche.module.carpool.enums;

public enum OperationStatusEnum {

    WAITING(0, "等待出发"), //等待开始运营
    ARRIVAL_ON_STATION(1, "到达乘客上车点"), //到达上车
    ON_BOARD(2, "确认乘客已上车"), //已上车
    ARRIVAL_OFF_STATION(3, "到达乘客下车点"), //到达下车点
    SEND_CLIENT(4, "去送乘客"), //去送乘客
    PICK_CLIENT(5, "去接乘客");//去接乘客

    public int status;
    public String desc;

    private OperationStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
