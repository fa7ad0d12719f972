/*
 * Press-and-hold trigger. Holding for ANIMATION_DURATION (1050 ms) plays a progress animation and
 * then fires onPrepare; lifting earlier cancels the trigger and reports onUp. The delayed runnable
 * sets isOpened, and once it is true a release no longer resets the view, so the host must call
 * reset to re-arm it. The idle animation starts at inflation and stops when the view goes GONE or
 * is detached.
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

public class PrepareView extends LinearLayout {

    private ImageView mCheckImage;
    private AnimationDrawable mAnimationDrawable;
    private boolean isOpened;
    private TextView mTimeView;
    private TextView mDescView;
    private OnStateListener mListener;

    private static final int ANIMATION_DURATION = 1050;

    public PrepareView(Context context) {
        this(context, null);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_view_prepare, this);
        mCheckImage = (ImageView) findViewById(R.id.check_image);
        // The layout's image drawable must be an AnimationDrawable, or this cast fails.
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
        mTimeView = (TextView) findViewById(R.id.tv_time);
        mDescView = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * Sets the hold-to-accept label and hides the time line. setAirportDepature switches to the
     * hold-to-depart label and shows the time line again.
     */
    public void initAirport() {
        mDescView.setText("长按接单");
        mDescView.setTextSize(18);
        mTimeView.setVisibility(GONE);
    }

    public void setAirportDepature() {
        mDescView.setText("长按出发");
        mDescView.setTextSize(16);
        mTimeView.setVisibility(VISIBLE);
    }

    public void setTimeDesc(String timeDesc) {
        mTimeView.setVisibility(VISIBLE);
        mTimeView.setText(timeDesc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onDown();
                }
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                // Each press swaps in the progress drawable, starts it from its first frame, and
                // schedules the runnable. If the finger is still down after 1050 ms, onPrepare
                // fires.
                mCheckImage.setImageResource(R.drawable.bg_animation_prepare);
                mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
                mAnimationDrawable.start();
                postDelayed(runnable, ANIMATION_DURATION);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                // Removing the pending runnable makes an early release, for example at 600 ms,
                // cancel the trigger. After a completed hold isOpened is true, so onUp is not sent
                // and the image stays on its current frame.
                removeCallbacks(runnable);
                if (!isOpened) {
                    if (mListener != null) {
                        mListener.onUp();
                    }
                    reset();
                }
                break;
        }
        // Consuming every event keeps ACTION_UP and ACTION_CANCEL coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Clears the triggered state and restores the idle animation. It also gets a fresh drawable
     * reference after destroy() has nulled it.
     */
    public void reset() {
        isOpened = false;
        mCheckImage.setImageResource(R.drawable.bg_animation_prepare_normal);
        mAnimationDrawable = (AnimationDrawable) mCheckImage.getDrawable();
        mAnimationDrawable.start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOpened = true;
            if (mListener != null) {
                mListener.onPrepare();
            }
        }
    };


    public void setListener(OnStateListener onStateListener) {
        this.mListener = onStateListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }

    /**
     * Stops the animation only. onTouchEvent and reset fetch a new drawable, so the view keeps
     * working after this call.
     */
    public void destroy() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    public interface OnStateListener {
        void onPrepare();

        void onDown();

        void onUp();
    }
}
