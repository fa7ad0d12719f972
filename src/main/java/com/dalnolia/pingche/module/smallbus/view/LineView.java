/*
 * Info card showing the current line plan's passenger counts, the next station, and the remaining
 * distance and time. Tapping the next-station row calls INextStationListener.showStation when a
 * listener is set; every other method only writes into the inflated text views.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.module.listener.INextStationListener;
import com.dalnolia.pingche.utils.NaviUtil;

public class LineView extends FrameLayout {

    private TextView mOffCount;
    private TextView mOnCount;
    private TextView mCarCount;
    private TextView mRetainInfoView, mNextStationView;
    private Context mContext;
    private RelativeLayout mLayoutNextStation;
    private INextStationListener mListener;

    public void setListener(INextStationListener listener) {
        this.mListener = listener;
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_view_line_info, this);
        mLayoutNextStation = (RelativeLayout) findViewById(R.id.layout_show_station);
        mLayoutNextStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.showStation();
            }
        });
        mOffCount = (TextView) findViewById(R.id.tv_off_count);
        mOnCount = (TextView) findViewById(R.id.tv_on_count);
        mCarCount = (TextView) findViewById(R.id.tv_car_count);
        mRetainInfoView = (TextView) findViewById(R.id.tv_retain_info);
        mNextStationView = (TextView) findViewById(R.id.tv_next_station);
    }


    /**
     * Builds the text "剩余<value><unit>/<time><timeUnit>" and colours the value and time figures
     * orange at 16dp. The spans start at offset 2 to skip the two-character prefix. Times under 60
     * seconds stay in seconds; longer ones are whole minutes by integer division, so 125 becomes
     * "2" with 分钟.
     */
    public void setRetainInfo(int distance, int driveTime) {
        String dis = NaviUtil.getValue(distance);
        String impost = NaviUtil.getUnit(distance);
        String time;
        String timeUnit;
        if (driveTime < 60) {
            time = driveTime + "";
            timeUnit = "秒";
        } else {
            time = driveTime / 60 + "";
            timeUnit = "分钟";
        }
        String info = "剩余" + dis + impost + "/" + time + timeUnit;
        Spannable wordToSpan = new SpannableString(info);
        wordToSpan.setSpan(new ForegroundColorSpan(0xFFFF502E), 2, 2 + dis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new AbsoluteSizeSpan(16, true), 2, 2 + dis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The time span begins after the prefix, value, unit and slash. For example, a 3-character
        // value with a 2-character unit starts it at 2+3+2+1 = 8 and covers time.length()
        // characters.
        wordToSpan.setSpan(new ForegroundColorSpan(0xFFFF502E), 2 + dis.length() + impost.length() + 1, 2 + dis.length() + impost.length() + time.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new AbsoluteSizeSpan(16, true), 2 + dis.length() + impost.length() + 1, 2 + dis.length() + impost.length() + time.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRetainInfoView.setText(wordToSpan);
    }

    /**
     * A null plan leaves the previous values on screen.
     */
    public void setHeaderInfo(LinePlan plan) {
        if (plan != null) {
            updatePassengerInfo(plan);
        }
    }

    /**
     * Negative counts display as "0", and a null or empty next-station name shows the placeholder.
     * plan must be non-null.
     */
    public void updatePassengerInfo(LinePlan plan) {
        if (plan.willGetOffNum >= 0) {
            mOffCount.setText(plan.willGetOffNum + "");
        } else {
            mOffCount.setText("0");
        }
        if (plan.willGoOnNum >= 0) {
            mOnCount.setText(plan.willGoOnNum + "");
        } else {
            mOnCount.setText("0");
        }
        if (plan.passengersNum >= 0) {
            mCarCount.setText(plan.passengersNum + "");
        } else {
            mCarCount.setText("0");
        }

        if (!TextUtils.isEmpty(plan.nextStationName)) {
            mNextStationView.setText("下一站：" + plan.nextStationName);
        } else {
            mNextStationView.setText("下一站：暂无");
        }
    }
}
