/*
 * Holds up to five assignment push messages in arrival order for later polling, shared through one
 * static instance. Every method is synchronized on that instance, so a size check and the poll or
 * offer that follows it happen together.
 */
package com.dalnolia.pingche.module.carpool.home;

import com.dalnolia.pingche.bean.apibean.PushAssignDriverMsg;

import java.util.concurrent.LinkedBlockingQueue;

public class PushAssignMessageQueue {

    public static final int QUEUE_SIZE = 5;
    private static PushAssignMessageQueue mInstance = new PushAssignMessageQueue();
    private LinkedBlockingQueue<PushAssignDriverMsg> mQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);

    public static PushAssignMessageQueue getInstance() {
        if (mInstance == null) {
            mInstance = new PushAssignMessageQueue();
        }
        return mInstance;
    }

    public synchronized void putQueue(PushAssignDriverMsg msg) {
        if (mQueue == null) return;
        // 队列已满时丢弃最早的消息
        if (mQueue.size() == QUEUE_SIZE) {
            // With five messages queued, a sixth put removes the oldest here, so the offer below
            // has room for the new one.
            mQueue.poll();
        }
        mQueue.offer(msg);
    }

    public synchronized PushAssignDriverMsg poll() {
        return mQueue != null ? mQueue.poll() : null;
    }

    public synchronized void clearQueue() {
        if (mQueue != null) {
            mQueue.clear();
        }
    }

    public synchronized int size() {
        return mQueue.size();
    }

    public synchronized boolean isEmpty() {
        return mQueue.isEmpty();
    }
}
