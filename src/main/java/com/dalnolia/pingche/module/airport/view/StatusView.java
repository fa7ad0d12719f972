/*
 * Holds two instances of the same step control, one for standby and one for after departure, and
 * shows one at a time. When a control fires onPrepare, the status listener gets onPrepare or
 * onDeparture. onDown calls the presenter's disposablePoolingQuery, and onUp calls pooling with
 * the shared condition. init must supply the presenter and condition before either control fires
 * onDown or onUp, because those handlers use them without a null check. Both controls are
 * destroyed when this view leaves the window.
 */
package com.dalnolia.pingche.module.airport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.airport.AirportHomeCondition;
import com.dalnolia.pingche.module.airport.AirportHomeContract;
import com.dalnolia.pingche.module.listener.IStatusListener;
import com.dalnolia.pingche.module.smallbus.view.PrepareView;

public class StatusView extends RelativeLayout{
    private Context mContext;

    //待命
    private PrepareView mPrepareView;

    //已发车
    private PrepareView mDepartureView;

    private IStatusListener mListener;
    private AirportHomeContract.IAirportHomePresenter mPresenter;
    private AirportHomeActivity                 mActivity;
    private AirportHomeCondition                mCondition;

    public void setStatusListener(IStatusListener listener) {
        mListener = listener;
    }

    public StatusView(Context context) {
        this(context,null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StatusView(Context context, AttributeSet attrs ,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView(context);
    }

    public void init(AirportHomeActivity activity, AirportHomeContract.IAirportHomePresenter presenter, AirportHomeCondition condition) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    private void initView(Context context){
        mContext = context;
        inflate(context,R.layout.layout_airport_status,this);

        mPrepareView = (PrepareView) findViewById(R.id.prepare_view);
        // Set to airport mode when inflated; switchPrepareView sets it again after reset.
        mPrepareView.initAirport();
        mPrepareView.setListener(new PrepareView.OnStateListener() {
            @Override
            public void onPrepare() {
                if (mListener != null){
                    mListener.onPrepare();
                }
            }
            @Override
            public void onDown() {
                mPresenter.disposablePoolingQuery();
            }

            @Override
            public void onUp() {
                mPresenter.pooling(mCondition);
            }
        });


        mDepartureView = (PrepareView) findViewById(R.id.departure_view);
        // The departure control gets departure mode instead; switchDepartureView sets it again
        // after reset.
        mDepartureView.setAirportDepature();
        mDepartureView.setListener(new PrepareView.OnStateListener() {
            @Override
            public void onPrepare() {
                if (mListener != null){
                    mListener.onDeparture();
                }
            }
            @Override
            public void onDown() {
                mPresenter.disposablePoolingQuery();
            }

            @Override
            public void onUp() {
                mPresenter.pooling(mCondition);
            }
        });
    }

    /**
     * Hiding both first lets each switch method leave exactly one control visible.
     */
    private void setAllGone(){
        mPrepareView.setVisibility(GONE);
        mDepartureView.setVisibility(GONE);
    }


    /**
     * Unlike switchDepartureView, this also makes the whole StatusView visible; the mode is set
     * after reset, as at inflation.
     */
    public void switchPrepareView(){
        setVisibility(VISIBLE);
        setAllGone();
        mPrepareView.setVisibility(VISIBLE);
        mPrepareView.reset();
        mPrepareView.initAirport();

    }
    /**
     * Leaves this view's own visibility unchanged, so the control appears only if StatusView is
     * already visible.
     */
    public void switchDepartureView(){
        setAllGone();
        mDepartureView.setVisibility(VISIBLE);
        mDepartureView.reset();
        setAirportDepature();

    }

    /**
     * Applies airport mode to the departure control, not the standby one.
     */
    public void initAirport() {
        mDepartureView.initAirport();
    }
    public void setAirportDepature() {
        mDepartureView.setAirportDepature();
    }

    @Override
    protected void onDetachedFromWindow() {
        destroy();

        // Both controls are destroyed before the superclass handles the detach.
        mDepartureView.destroy();
        mPrepareView.destroy();

        super.onDetachedFromWindow();
    }

    private void destroy() {

    }

    /**
     * The countdown text goes only to the departure control, which is visible only after
     * switchDepartureView.
     */
    public void setCountDownView(String time) {
        mDepartureView.setTimeDesc(time);
    }
}
