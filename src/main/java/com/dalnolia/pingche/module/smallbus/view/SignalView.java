/*
 * Arrival-signal overlay that fades in over 500 ms and then starts a frame animation on the signal
 * image and a blinking direction arrow. It fades itself out 6 s after show() is called. The arrow
 * blinks through two runnables that each toggle its visibility and post the other every 800 ms, so
 * blinking continues until onVisibilityChanged removes both. show and dismiss do nothing when the
 * view already has the visibility they would set.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnolia.pingche.R;

/**
 * 到站信号
 */
public class SignalView extends FrameLayout {

    private Context mContext;
    private ImageView mDirectionView;
    private ImageView mSignalView;
    private AnimationDrawable mAnimationDrawable;
    private ValueAnimator mHideAnimator;
    private ValueAnimator mShowAnimator;

    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_station_signal, this);
        mDirectionView = (ImageView) findViewById(R.id.iv_direction);
        mSignalView = (ImageView) findViewById(R.id.iv_signal);
    }

    /**
     * If the view is already visible, no new fade-in or dismiss timer is started.
     */
    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        // Alpha runs from 0 to 1, and the signal and arrow animations start only when the fade-in
        // ends.
        mShowAnimator = ValueAnimator.ofFloat(0, 1);
        mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setAlpha(alpha);
            }
        });
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startSignalAnim();
                startDirectionAnim();
            }
        });
        mShowAnimator.setDuration(500);
        mShowAnimator.start();
        // The auto-dismiss fires 6000 ms after show(), counted from the start of the fade-in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 6000);
    }

    public void dismiss() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(VISIBLE);
        // Fades alpha from 1 to 0 over 500 ms and sets GONE only at the end, which triggers the
        // cleanup in onVisibilityChanged.
        mHideAnimator = ValueAnimator.ofFloat(1, 0);
        mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setAlpha(alpha);
            }
        });
        mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        mHideAnimator.setDuration(500);
        mHideAnimator.start();
    }

    /**
     * The arrow blink cycle is 800 ms visible and 800 ms invisible, a 1.6 s period.
     */
    private Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            mDirectionView.setVisibility(View.VISIBLE);
            postDelayed(mHideRunnable, 800);
        }
    };
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mDirectionView.setVisibility(View.INVISIBLE);
            postDelayed(mShowRunnable, 800);
        }
    };

    private void startDirectionAnim() {
        mDirectionView.setVisibility(View.VISIBLE);
        postDelayed(mHideRunnable, 800);
    }

    private void startSignalAnim() {
        // Uses whatever drawable the signal image holds. A drawable that is not an
        // AnimationDrawable makes the cast throw, and with no drawable nothing animates.
        mAnimationDrawable = (AnimationDrawable) mSignalView.getDrawable();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // On GONE, this stops the frame animation, removes both blink runnables and cancels both
        // fade animators. The block runs only if startSignalAnim obtained a drawable.
        if (visibility == GONE) {
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
                removeCallbacks(mHideRunnable);
                removeCallbacks(mShowRunnable);
                if (mShowAnimator != null) {
                    mShowAnimator.cancel();
                }
                if (mHideAnimator != null) {
                    mHideAnimator.cancel();
                }
            }
        }
    }


}
