/*
 * Fields of an acknowledgement for a received message, carrying the server and client sequence
 * numbers plus the line plan, message and request ids it refers to.
 */
package com.dalnolia.pingche.bean.localbean;

import java.util.List;

/**
 * 路线ACK
 *
 */
public class Ack {

    /**
     * 收到消息返回的ack
     */
    public String ack;
    public long sequenceNum;
    public long clientSequenceNum;
    public int linePlanId;
    public String nextStationChange;
    public String messageId;
    public int messageType;
    public int requestId;
    public int ticketId;
    public List<Integer> requestIds;

    @Override
    public String toString() {
        // Prints only ack, both sequence numbers, linePlanId and nextStationChange; the message,
        // request and ticket ids are left out.
        return "Ack{" +
                "ack='" + ack + '\'' +
                ", sequenceNum=" + sequenceNum +
                ", clientSequenceNum=" + clientSequenceNum +
                ", linePlanId=" + linePlanId +
                ", nextStationChange='" + nextStationChange + '\'' +
                '}';
    }
}
