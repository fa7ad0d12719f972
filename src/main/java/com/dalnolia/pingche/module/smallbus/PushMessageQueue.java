/*
 * Holds up to five pending grab messages in arrival order, shared through a static instance. Every
 * method is synchronized on that instance, so when the queue is full putQueue removes the oldest
 * message and adds the new one without another call interleaving: with five queued, a sixth evicts
 * the first.
 */
package com.dalnolia.pingche.module.smallbus;

import com.dalnolia.pingche.bean.apibean.PushGrabMsg;

import java.util.concurrent.LinkedBlockingQueue;

public class PushMessageQueue {

    public static final int QUEUE_SIZE = 5;
    private static PushMessageQueue mInstance = new PushMessageQueue();
    private LinkedBlockingQueue<PushGrabMsg> mQueue;

    public PushMessageQueue() {
        mQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    }

    public static PushMessageQueue getInstance() {
        if (mInstance == null) {
            mInstance = new PushMessageQueue();
        }
        return mInstance;
    }

    public synchronized void putQueue(PushGrabMsg data){
        if(mQueue != null){
            if(mQueue.size() == QUEUE_SIZE){
                mQueue.poll();
            }
            mQueue.offer(data);
        }
    }

    public synchronized PushGrabMsg poll(){
        return mQueue != null ? mQueue.poll() : null;
    }

    public synchronized void clearQueue(){
        if(mQueue != null){
            mQueue.clear();
        }
    }

    public synchronized int size(){
        return mQueue.size();
    }

    public synchronized boolean isEmpty(){
        return mQueue.isEmpty();
    }

}
