/*
 * Stay panel with a loading image and a countdown text. The text is set from outside through
 * setCountDown. The panel takes every touch that reaches it. destroy stops and clears a held
 * AnimationDrawable; it runs when this view or an ancestor becomes GONE, when the view is
 * detached, and when the parent calls it.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;

public class StayView extends LinearLayout {

    private ImageView mLoading;
    private AnimationDrawable mAnimationDrawable;
    private TextView mCountDownView;

    public StayView(Context context) {
        this(context, null);
    }

    public StayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.layout_view_stay, this);
        mLoading = (ImageView) findViewById(R.id.iv_loading);

        mCountDownView = (TextView) findViewById(R.id.tv_count_down);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes each touch, so taps on this panel do not reach views behind it.
        return true;
    }

    public void setCountDown(String countDownStr) {
        mCountDownView.setText(countDownStr);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only GONE triggers the cleanup; INVISIBLE does not. The check covers changes to an
        // ancestor as well as to this view.
        if (visibility == GONE) {
            destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }

    public void destroy() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    /**
     * Empty, although StatusView calls it each time it shows this panel.
     */
    public void reset() {
    }
}
