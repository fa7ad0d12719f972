/*
 * Generic push envelope; type and event pick the kind of message, and T lets each event carry its
 * own payload class.
 */
package com.dalnolia.pingche.bean.localbean;

/**
 * 推送接收
 */
public class PushMessage<T> extends BaseModel {
    /**
     * 类型: bus: 有新事件  ping：心跳返回
     */
    public String type;

    /**
     * 事件ID
     */
    public String event;

    /**
     * 数据对象
     */
    public T data;



    @Override
    public String toString() {
        // Leaves data out of the text.
        return "PushMessage{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                '}';
    }
}
