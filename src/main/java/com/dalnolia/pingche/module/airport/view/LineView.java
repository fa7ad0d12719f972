/*
 * Shows progress along a route: how many riders get off, the next station name, and the remaining
 * distance and time. A tap on the next-station area goes to a listener set from outside. The
 * constructors inflate the layout and bind the views once, and setLineInfo and setRetainView then
 * refresh the text as new data arrives. Distance text and its unit come from NaviUtil, while time
 * is formatted here as seconds under one minute and as whole minutes otherwise.
 */
package com.dalnolia.pingche.module.airport.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.module.listener.IClientListener;
import com.dalnolia.pingche.module.listener.INextStationListener;
import com.dalnolia.pingche.utils.NaviUtil;

public class LineView extends FrameLayout{
    private TextView mOffCount; //还需下车人数
    private TextView mDistanceView; //剩余距离
    private TextView mDistanceUnit; //剩余距离
    private TextView mTimeView;//剩余时间
    private TextView mTimeUnit; //剩余时间
    private TextView mNextStationView;//下一站
    private Context mContext;
    private INextStationListener mListener;
    private IClientListener mClientListener;
    private RelativeLayout mLayoutNextStation;
    private LinearLayout mLayoutLineClient;


    public void setClientListener(IClientListener clientListener) {
        mClientListener = clientListener;
    }

    public void setListener(INextStationListener listener) {
        mListener = listener;
    }
    public LineView(Context context) {
        this(context,null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LineView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Both shorter constructors funnel here, so the layout is inflated and the views are bound
        // once.
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;
        inflate(context, R.layout.layout_view_airport_line_info,this);
        mLayoutNextStation = (RelativeLayout) findViewById(R.id.layout_show_station);
        mLayoutNextStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are ignored.
                if (mListener != null){
                    mListener.showStation();
                }
            }
        });
        mOffCount           = (TextView) findViewById(R.id.tv_off_count);
        mDistanceView       = (TextView) findViewById(R.id.tv_distance);
        mDistanceUnit       = (TextView) findViewById(R.id.tv_distance_unit);
        mTimeView           = (TextView) findViewById(R.id.tv_time);
        mTimeUnit           = (TextView) findViewById(R.id.tv_time_unit);
        mNextStationView    = (TextView) findViewById(R.id.tv_next_station);
    }

    /**
     * The distance number and its unit both come from the same retain value; time is in seconds.
     */
    public void setRetainView(int retain,int time){
        String distance = NaviUtil.getValue(retain);
        String distanceUnit = NaviUtil.getUnit(retain);
        String t;
        String tUnit;
        // Values under 60 are shown as seconds; otherwise integer division truncates to whole
        // minutes, so 45 gives 45 seconds and 119 gives 1 minute.
        if (time < 60){
            t = time +"";
            tUnit = "秒";
        }else{
            t = time/60 + "";
            tUnit = "分钟";
        }
        mDistanceView.setText(distance);
        mTimeView.setText(t);

        // The units go into the caption views, in parentheses after a fixed label, while the large
        // views above hold only the numbers.
        mDistanceUnit.setText("里程(" + distanceUnit +")");
        mTimeUnit.setText("预计时间(" + tUnit +")");
    }
    /**
     * Builds one line made of a prefix, the distance, its unit, a slash, the time and its unit,
     * then colours and enlarges the two numbers to 16 dip.
     */
    public void setRetainInfo(int retain,int time){
        String distance = NaviUtil.getValue(retain);
        String distanceUnit = NaviUtil.getUnit(retain);
        String t;
        String tUnit;
        if (time < 60){
            t = time +"";
            tUnit = "秒";
        }else{
            t = time/60 + "";
            tUnit = "分钟";
        }
        String info = "剩余"+distance+distanceUnit+"/"+ t+tUnit;
        SpannableString spannableString = new SpannableString(info);
        // The prefix before the distance is two characters long, so the distance covers indexes 2
        // to 2 + distance.length(); for a distance of "12" that is 2 to 4.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E),2, distance.length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16,true),2, distance.length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The time starts after the prefix, the distance, the unit and the one-character slash;
        // with distance "12", a two-character unit and time "5", it starts at 2+2+2+1=7 and ends
        // at 8.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF502E),2+distance.length()+distanceUnit.length()+1,t.length()+2+distance.length()+distanceUnit.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16,true),2+distance.length()+distanceUnit.length()+1,t.length()+2+distance.length()+distanceUnit.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    public void setLineInfo(LinePlan linePlan){
       // A null plan leaves the previous values on screen.
       if (linePlan != null){
           updatePassengerInfo(linePlan);
       }
    }

    /**
     * The plan must be non-null. A negative off count shows as 0, and a null or empty station name
     * shows a placeholder after the next-station label.
     */
    public void updatePassengerInfo(LinePlan linePlan){
        if (linePlan.willGetOffNum >= 0){
            mOffCount.setText(""+linePlan.willGetOffNum);
        }else{
            mOffCount.setText("0");
        }
        if (!TextUtils.isEmpty(linePlan.nextStationName)){
            mNextStationView.setText("下一站："+linePlan.nextStationName);
        }else{
            mNextStationView.setText("下一站："+"暂无");
        }

    }

}
