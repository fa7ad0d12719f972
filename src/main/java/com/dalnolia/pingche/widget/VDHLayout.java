/*
 * Turns this RelativeLayout into a drag handle. It does not move itself; it reports target screen
 * positions to an OnPositionListener while the finger drags. A touch counts as a drag only after
 * it passes the touch slop on both axes, and a drag suppresses the click on release. mLastX/mLastY
 * and isClickable carry state from DOWN through MOVE to UP.
 */
package com.dalnolia.pingche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.dalnolia.pingche.listener.OnPositionListener;

public class VDHLayout extends RelativeLayout {

    private OnPositionListener mListener;
    /**
     * Set true on DOWN and cleared once a move counts as a drag; read on UP to choose between
     * click and drag.
     */
    private boolean isClickable = false;

    /**
     * Raw coordinates of the DOWN point; each move is measured from here, not from the previous
     * move.
     */
    private int mLastX;
    private int mLastY;
    private Context mContext;

    public void setListener(OnPositionListener listener) {
        mListener = listener;
    }


    public VDHLayout(Context context) {
        this(context, null);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Only this path stores the context, and the one-argument constructor passes through it;
        // onTouchEvent needs mContext for the slop.
        initView(context);
    }

    private void initView(Context context) {

        this.mContext = context;
    }

    public VDHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, so they do not shift while the view itself is moved.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = x;
                mLastY = y;
                isClickable = true;
            }


            break;
            case MotionEvent.ACTION_MOVE: {
                int dx = x - mLastX;
                int dy = y - mLastY;
                // only drag once both axes have passed the touch slop
                if (Math.abs(dx) < ViewConfiguration.get(mContext).getScaledTouchSlop() || Math.abs(dy) < ViewConfiguration.get(mContext).getScaledTouchSlop()) {

                    // With a slop of 8, a move of dx=20, dy=3 still goes to super and does not
                    // drag.
                    return super.onTouchEvent(event);
                }

                isClickable = false;

                // A touch at raw (500, 800) on a 90x60 view gives (470, 780), so the finger sits a
                // third of the way into the view.
                int xPosition = (int) (event.getRawX() - getWidth() / 3);
                int yPosition = (int) (event.getRawY() - getHeight() / 3);

                if (mListener != null)
                    mListener.onPosition(xPosition, yPosition);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // After a drag the UP is consumed, so no click fires; otherwise super handles it
                // as a normal tap.
                if (!isClickable) {
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
