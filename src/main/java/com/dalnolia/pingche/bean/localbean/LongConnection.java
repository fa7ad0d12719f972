/*
 * Holds the state of the long-lived connection as a heartbeat count and a status code.
 */
package com.dalnolia.pingche.bean.localbean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Function: 长连接的状态类
 */
public class LongConnection extends BaseBean {

    public int heartCount;
    public int status;

    /**
     * Both values are set only here; there are no other setters.
     */
    public LongConnection(int heartCount, int status) {
        this.heartCount = heartCount;
        this.status = status;
    }

    @Override
    public String toString() {
        return "LongConnection{" +
                "heartCount=" + heartCount +
                ", status=" + status +
                '}';
    }
}
