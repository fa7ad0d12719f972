/*
 * Pairs each line plan status code, 0 to 3, with the label shown to the driver. Callers compare
 * getStatus with a plan's code and read desc for the text.
 */
package com.dalnolia.pingche.module.carpool.enums;

/**
 * CarpoolLinePlan.lineplanStatus: 0 未开始, 1 进行中, 2 完成; 3 marks a cancelled plan.
 */
public enum LinePlanStatusEnum {

    READY(0, "等待出发"),
    DRIVING(1, "进行中"),
    COMPLETED(2, "已完成"),
    EMERGENCY(3, "行程已取消");

    private int status;
    public String desc;

    private LinePlanStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }
}
