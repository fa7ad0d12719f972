/*
 * Slide-to-confirm control. The user drags the lock image right while a shadow strip grows behind
 * it; once the drag reaches 185dp, onArrival fires. Because the view is not reset on release, it
 * keeps the arrived look until reset is called. Drags on the lock are handled in onTouch, while
 * the view's own onTouchEvent consumes every touch that reaches it so none pass to views beneath.
 * A frame animation on the hint image starts at inflation and is stopped and released by destroy,
 * which runs when the view becomes GONE or is detached.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;

/**
 * 到达控件
 */
public class ArrivalView extends RelativeLayout implements View.OnTouchListener {
    private ImageView mSlideLock;
    private ImageView mFontLoading;
    private View mShadowView;
    private Context mContext;
    private OnStateListener mListener;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Raw screen x at ACTION_DOWN; each move's drag distance is measured from it.
     */
    private float mRawX;
    // 是否可重置状态
    private boolean isResetable = true;

    public ArrivalView(Context context) {
        this(context, null);
    }

    public ArrivalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrivalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.layout_view_arrival, this);
        mSlideLock = (ImageView) findViewById(R.id.iv_slide_lock);
        mSlideLock.setOnTouchListener(this);
        mFontLoading = (ImageView) findViewById(R.id.iv_slide_font);
        mShadowView = findViewById(R.id.shadow);
        mAnimationDrawable = (AnimationDrawable) mFontLoading.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mRawX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // After arrival within this gesture, moves are ignored, so onArrival fires at most
                // once per drag.
                if (!isResetable) {
                    break;
                }
                // A drag left of the start is clamped to 0, which matches neither branch, so the
                // lock keeps its last position.
                int move = (int) (event.getRawX() - mRawX);
                // Example: at density 2 the threshold is 370px, so a 369px drag still tracks the
                // finger and 370px triggers arrival.
                int defWidth = (int) AndroidUtils.dp2px(mContext, 180 + 5);
                if (move < 0) {
                    move = 0;
                }

                if (move > 0 && move < defWidth) {
                    mShadowView.setVisibility(View.VISIBLE);
                    // getX includes the previous translation and is read before the new one is
                    // set, so the shadow's width lags the lock by one move event.
                    int w = (int) (((int) mSlideLock.getX()) + App.getInstance().getResources().getDimension(R.dimen.arrive_view_margin));
                    setWidth(w);
                    mFontLoading.setVisibility(View.GONE);
                    mSlideLock.setTranslationX(move);
                } else if (move >= defWidth) {
                    isResetable = false;
                    // On arrival the shadow reaches the lock's x plus 75dp instead of the margin
                    // dimension.
                    int width = ((int) mSlideLock.getX()) + AndroidUtils.dp2px(mContext, 75);
                    setWidth(width);
                    if (null != mListener) {
                        mListener.onArrival();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released before arrival, the control snaps back. Released after arrival, it
                // keeps the arrived look. In both cases isResetable is re-armed for the next
                // gesture.
                if (isResetable) {
                    reset();
                }
                isResetable = true;
                break;
            default:
                break;
        }

        // Returning true keeps the lock receiving the rest of the gesture.
        return true;
    }

    /**
     * Resizes only the shadow; reassigning the layout params triggers a new layout.
     */
    private void setWidth(int w) {
        ViewGroup.LayoutParams layoutParams = mShadowView.getLayoutParams();
        layoutParams.width = w;
        mShadowView.setLayoutParams(layoutParams);
    }

    /**
     * Restores the idle look: shadow hidden at 65dp, hint image shown, lock at its start. The hint
     * animation is left untouched.
     */
    public void reset() {
        mShadowView.setVisibility(View.GONE);
        int width = AndroidUtils.dp2px(mContext, 65);
        setWidth(width);
        mFontLoading.setVisibility(VISIBLE);
        mSlideLock.setTranslationX(0);
    }

    public void setListener(OnStateListener listener) {
        this.mListener = listener;
    }

    /**
     * The change may come from an ancestor; once GONE, destroy drops the animation reference and
     * nothing here restarts it.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            destroy();
        }
    }

    public void setSlideView(int visible) {
        mSlideLock.setVisibility(visible);
    }

    public void setFontView(int visible) {
        mFontLoading.setVisibility(visible);
    }

    @Override
    protected void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }

    /**
     * Repeat calls do nothing, because the first call nulls the reference.
     */
    public void destroy() {
        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    public interface OnStateListener {
        void onArrival();
    }
}
