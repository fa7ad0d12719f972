package com.mdroid.lib.core.rxjava;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Queue;

// Stand-in for the mdroid base library's PausedHandler (com.mdroid.lib.core.rxjava.PausedHandler):
// a main-looper Handler whose actions, sent with sendAction, wait while it is paused and run in
// order on resume. Plain post/postDelayed are not held.
public class PausedHandler extends Handler {
    private static final int WHAT_ACTION = 0x7a11;

    /** Touched on the main thread only. */
    private final Queue<Runnable> mHeld = new ArrayDeque<>();
    private boolean mPaused;

    public PausedHandler() {
        super(Looper.getMainLooper());
    }

    public void sendAction(Runnable action) {
        sendAction(action, 0);
    }

    public void sendAction(Runnable action, int delayMs) {
        sendMessageDelayed(obtainMessage(WHAT_ACTION, action), Math.max(0, delayMs));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != WHAT_ACTION) {
            super.handleMessage(msg);
            return;
        }
        Runnable action = (Runnable) msg.obj;
        if (mPaused) {
            mHeld.add(action);
        } else {
            action.run();
        }
    }

    public void pause() {
        mPaused = true;
    }

    /** Runs the held actions; one that pauses the handler again keeps the rest held. */
    public void resume() {
        mPaused = false;
        while (!mPaused && !mHeld.isEmpty()) {
            mHeld.poll().run();
        }
    }
}
