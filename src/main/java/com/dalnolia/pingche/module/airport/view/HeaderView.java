/*
 * Shows a trip header with the passenger count, the station count and a verification code taken
 * from a LinePlan. Taps on the passenger and station areas go to listeners set from outside. The
 * constructors inflate the layout and bind the views once, and setHeaderInfo then fills them and
 * can be called again to refresh. Each click handler checks its listener for null, so taps do
 * nothing until the matching setter has been called.
 */
package com.dalnolia.pingche.module.airport.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.airport.AirportHomeCondition;
import com.dalnolia.pingche.module.airport.AirportHomeContract;
import com.dalnolia.pingche.module.listener.IClientListener;
import com.dalnolia.pingche.module.listener.INextStationListener;

public class HeaderView extends LinearLayout{
    private TextView                             mClientCount;
    private TextView                             StationCount;
    private TextView                             mVerifyCode;

    private Context                              mContext;
    private INextStationListener                 mListener;
    private IClientListener mClientListener;
    private AirportHomeCondition                mCondition;
    private AirportHomeContract.IAirportHomePresenter mPresenter;
    private AirportHomeActivity                 mActivity;

    private RelativeLayout mLayoutClient;
    private RelativeLayout mLayoutStation;
    private LinearLayout mLlUp;

    public void setClientListener(IClientListener clientListener) {
        mClientListener = clientListener;
    }

    public void setListener(INextStationListener listener) {
        mListener = listener;
    }
    public HeaderView(Context context) {
        this(context,null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain to this one, so inflation and click binding happen once
        // per instance.
        initView(context);
    }

    public void init(AirportHomeActivity activity, AirportHomeContract.IAirportHomePresenter presenter, AirportHomeCondition condition) {
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    private void initView(Context context){
        this.mContext = context;
        // Inflating with this view as root makes the layout's views children of this LinearLayout,
        // so the findViewById calls below can find them; the casts require the layout to declare
        // these ids with these widget types.
        inflate(context, R.layout.module_airport_home_header,this);

        mClientCount    = (TextView) findViewById(R.id.tv_client_count);
        StationCount    = (TextView) findViewById(R.id.tv_station_count);
        mVerifyCode     = (TextView) findViewById(R.id.tv_verify_code);

        mLayoutClient = (RelativeLayout) findViewById(R.id.layout_header_client);
        mLayoutClient.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClientListener != null){
                    mClientListener.showClient();
                }
            }
        });

        mLayoutStation = (RelativeLayout) findViewById(R.id.layout_header_station);
        mLayoutStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.showStation();
                }
            }
        });
    }

    /**
     * A null plan leaves all text as it was; otherwise the counts are refreshed and the code is
     * shown after a fixed label.
     */
    public void setHeaderInfo(LinePlan linePlan){
        if (linePlan != null) {
            updatePassengerInfo(linePlan);
            SpannableString str = new SpannableString("本次验证码：" + linePlan.code);
            // The label before the code is six characters long, so a span starting at index 6
            // enlarges only the code, to 25 dip; for code 4821 the string has length 10 and the
            // span covers indexes 6 to 10.
            str.setSpan(new AbsoluteSizeSpan(25,true),6,str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mVerifyCode.setText(str);
        }
    }

    /**
     * Reads the plan's fields directly, so the plan must be non-null; setHeaderInfo checks this
     * before calling. A negative count shows as 0, so -1 displays 0 and 3 displays 3.
     */
    public void updatePassengerInfo(LinePlan linePlan){
        if (linePlan.passengersNum >= 0){
            mClientCount.setText(""+linePlan.passengersNum);
        }else{
            mClientCount.setText("0");
        }
        if (linePlan.stationNum >= 0){
            StationCount.setText("" + linePlan.stationNum);
        }else{
            StationCount.setText("0");
        }

    }

}
