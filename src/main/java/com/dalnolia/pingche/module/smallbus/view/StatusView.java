/*
 * Shows one bus-trip status panel at a time inside this layout, out of five children: prepare,
 * stay, departure, arrival and a circle image. Each switch method first hides every child through
 * setAllGone and then shows and resets the one it names. switchAnimationArrivalView instead chains
 * three animations: the departure panel shrinks, the circle plays its move_bottom animation, and
 * the arrival panel stretches out sideways. Prepare, departure and arrival events from the
 * children are passed on to an optional IStatusListener. On detach, the running animations are
 * cancelled and the four panel children are destroyed.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.listener.IStatusListener;

/**
 * 描述： 班次小巴状态View
 */
public class StatusView extends RelativeLayout implements PrepareView.OnStateListener
        , DepartureView.OnStateListener, ArrivalView.OnStateListener {

    /**
     * Kept from construction because the circle animation is loaded later, outside the
     * constructor.
     */
    private Context mContext;
    private PrepareView mPrepareView;
    private DepartureView mDepartureView;
    private ArrivalView mArrivalView;
    private ImageView mCircleView;
    private StayView mStayView;

    /**
     * May be null: each forwarding callback checks it first, so events raised before
     * setStatusListener is called are dropped.
     */
    private IStatusListener mListener;

    public void setStatusListener(IStatusListener listener) {
        mListener = listener;
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The children are looked up in layout_status after inflating into this view. Only the
     * prepare, departure and arrival panels register this view as their listener; the stay panel
     * and the circle get none.
     */
    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_status, this);
        mPrepareView = (PrepareView) findViewById(R.id.prepare_view);
        mPrepareView.setListener(this);
        mStayView = (StayView) findViewById(R.id.stay_view);
        mDepartureView = (DepartureView) findViewById(R.id.departure_view);
        mDepartureView.setListener(this);
        mArrivalView = (ArrivalView) findViewById(R.id.arrival_view);
        mArrivalView.setListener(this);
        mCircleView = (ImageView) findViewById(R.id.circle);
    }

    /**
     * Every switch method calls this first, so that afterwards only the child it shows next is
     * visible.
     */
    private void setAllGone() {
        mCircleView.setVisibility(View.GONE);
        mPrepareView.setVisibility(View.GONE);
        mStayView.setVisibility(View.GONE);
        mDepartureView.setVisibility(View.GONE);
        mArrivalView.setVisibility(View.GONE);
    }

    /**
     * 准备
     */
    public void switchPrepareView() {
        // Only the prepare switch also makes this container visible; the other switches leave its
        // visibility as it is.
        setVisibility(View.VISIBLE);
        setAllGone();
        mPrepareView.setVisibility(View.VISIBLE);
        mPrepareView.reset();
    }

    /**
     * 停留界面
     */
    public void switchStayView() {
        setAllGone();
        mStayView.setVisibility(View.VISIBLE);
        mStayView.reset();
    }


    /**
     * 发车
     */
    public void switchDepartureView() {
        setAllGone();
        mDepartureView.setVisibility(View.VISIBLE);
        mDepartureView.reset();
    }


    /**
     * 到站
     */
    public void switchArrivalView() {
        setAllGone();
        mArrivalView.reset();
        mArrivalView.setVisibility(View.VISIBLE);
    }


    /**
     * Over 100 ms with a linear curve, the departure panel scales on both axes from 1.0 to 0.5.
     * When that ends, everything is hidden and the circle and arrival stages begin.
     */
    public void switchAnimationArrivalView() {
        setAllGone();
        mDepartureView.setVisibility(View.VISIBLE);
        mDepartureView.reset();

        float fromPoint = 1.0f;
        float toPoint = 0.5f;

        ObjectAnimator animator = ObjectAnimator.ofFloat(mDepartureView, "scaleX", fromPoint, toPoint);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mDepartureView, "scaleY", fromPoint, toPoint);
        // The field is kept so that destroy can cancel the set if the view is detached mid-run.
        mDepartureAnimatorSet = new AnimatorSet();
        mDepartureAnimatorSet.setDuration(100);
        mDepartureAnimatorSet.setInterpolator(new LinearInterpolator());
        mDepartureAnimatorSet.playTogether(animator, animator1);
        mDepartureAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAllGone();
                // Scale stays on the view after an animation ends, so without this reset a later
                // switchDepartureView would show the panel at half size.
                mDepartureView.setScaleX(1);
                mDepartureView.setScaleY(1);
                startArrivalViewAnim();


            }
        });
        mDepartureAnimatorSet.start();
    }


    /**
     * These three fields start as null, are set when their stage starts, and are set back to null
     * by destroy after cancelling.
     */
    private AnimatorSet mDepartureAnimatorSet;
    private Animation mCircleAnimation;
    private ObjectAnimator mArrivalAnimator;

    /**
     * 圆点下移动画结束后，横向展开到站界面
     */
    private void startArrivalViewAnim() {
        // The circle is visible only while its animation runs; the end handler hides it again.
        mCircleView.setVisibility(View.VISIBLE);
        mCircleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.move_bottom);
        mCircleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCircleView.setVisibility(View.GONE);
                mArrivalView.setVisibility(View.VISIBLE);
                mArrivalView.reset();
                // Slide and text are hidden first so that they appear in stages. The text appears
                // once scaleX passes 0.7, and the slide appears only when the stretch ends.
                mArrivalView.setSlideView(View.GONE);
                mArrivalView.setFontView(View.GONE);
                // The stretch is linear over 300 ms from 0.15 to 1. Scale 0.7 is reached after
                // (0.7-0.15)/0.85 of the run, about 194 ms in.
                mArrivalAnimator = ObjectAnimator.ofFloat(mArrivalView, "scaleX", 0.15f, 1);
                mArrivalAnimator.setDuration(300);
                mArrivalAnimator.setInterpolator(new LinearInterpolator());
                mArrivalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        // This runs on every frame past the threshold, so VISIBLE is set again on
                        // each of those frames.
                        if (animatedValue > 0.7) {
                            mArrivalView.setFontView(View.VISIBLE);
                        }
                    }
                });
                mArrivalAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mArrivalView.setSlideView(View.VISIBLE);
                    }
                });
                mArrivalAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCircleView.startAnimation(mCircleAnimation);

    }

    @Override
    protected void onDetachedFromWindow() {
        // This view's own animations are cancelled before the children are destroyed and the
        // superclass handler runs.
        destroy();
        mStayView.destroy();
        mArrivalView.destroy();
        mDepartureView.destroy();
        mPrepareView.destroy();
        super.onDetachedFromWindow();
    }

    /**
     * Each reference is set to null after it is cancelled, so a second call does nothing.
     */
    private void destroy() {
        if (mDepartureAnimatorSet != null) {
            mDepartureAnimatorSet.cancel();
            mDepartureAnimatorSet = null;
        }
        if (mCircleAnimation != null) {
            mCircleAnimation.cancel();
            mCircleAnimation = null;
        }

        if (mArrivalAnimator != null) {
            mArrivalAnimator.cancel();
            mArrivalAnimator = null;
        }
    }


    /**
     * The text goes straight to the stay panel and is seen only while that panel is visible.
     */
    public void setCountDownView(String countDownStr) {
        mStayView.setCountDown(countDownStr);
    }

    @Override
    public void onPrepare() {
        if (mListener != null) {
            mListener.onPrepare();
        }
    }

    /**
     * Down and up events from the children are not passed to the listener.
     */
    @Override
    public void onDown() {
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onDeparture() {
        if (mListener != null) {
            mListener.onDeparture();
        }
    }

    @Override
    public void onArrival() {
        if (mListener != null) {
            mListener.onArrival();
        }
    }
}
