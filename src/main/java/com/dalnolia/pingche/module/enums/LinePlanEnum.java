/*
 * Lists the line plan states, each with a fixed numeric code from 1 to 6 and a display label. No
 * lookup from a code back to a constant exists here, so callers compare getStatus() values.
 */
package com.dalnolia.pingche.module.enums;

public enum LinePlanEnum {
    /**
     * 待发车
     */
    STATUS_DEPARTURE(1,"待发车"),
    /**
     * 行驶中
     */
    STATUS_DRIVING(2,"行驶中"),
    /**
     * 紧急事故
     */
    STATUS_EMERGENCY(3,"紧急事故"),
    /**
     * 班次结束
     */
    STATUS_STOP(4,"班次结束"),
    /**
     * 停止接单
     */
    STATUS_OFF_LINE(5,"停止接单"),
    /**
     * 接单中
     */
    STATUS_IN_ORDER(6,"接单中");
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    LinePlanEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }


}
