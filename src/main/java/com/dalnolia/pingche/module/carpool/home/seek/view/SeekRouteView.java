/*
 * Fills a layout with a carpool order's start and end place names and a one-line time and seat
 * summary. Every constructor inflates the layout into this LinearLayout and binds the four text
 * fields before returning. After that, updateView or updateViewMore can be called at any time; the
 * two differ only in which seat count they show.
 */
package com.dalnolia.pingche.module.carpool.home.seek.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.utils.TimeUtil;

public class SeekRouteView extends LinearLayout {
    /**
     * Assigned by SeekRouteView_ViewBinding during initView. It is package-private because the
     * binding class writes it directly, and it is null again after unbind.
     */
    @BindView(R.id.tv_order_time)
    TextView mTimeView;
    @BindView(R.id.tv_order_count)
    TextView mCountView;
    @BindView(R.id.tv_start_address)
    TextView mStartView;
    @BindView(R.id.tv_end_address)
    TextView mEndView;

    public SeekRouteView(Context context) {
        this(context,null);
    }

    public SeekRouteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public SeekRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this view. Inflation must
        // come before bind, which searches those children for the four IDs.
        inflate(context, R.layout.module_carpool_layout_publish_order,this);
        ButterKnife.bind(this);
    }

    /**
     * Shows the order's seatNum. startPoint and endPoint must be non-null; chooseLatestTime may be
     * empty, and then only the start time is shown. For example, if the formatters give date D,
     * start 08:00 and end 09:30, and seatNum is 3, the text is "D 08:00-09:30 可载3人".
     */
    public void updateView(CarpoolOrder order) {
        mStartView.setText(order.startPoint.pointName);
        mEndView.setText(order.endPoint.pointName);
        mCountView.setText("");
        long startTime = TimeUtil.getMills(order.chooseEarliestTime);
        // endTime stays 0 when chooseLatestTime is empty, and the later check repeats the same
        // test, so that 0 is never formatted.
        long endTime = 0;
        if(!TextUtils.isEmpty(order.chooseLatestTime)){
            endTime = TimeUtil.getMills(order.chooseLatestTime);
        }
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(TimeUtil.getFormatDate(startTime));
        timeBuilder.append(" ");
        timeBuilder.append(TimeUtil.getFormatTimeHHmm(startTime));
        if(!TextUtils.isEmpty(order.chooseLatestTime)) {
            timeBuilder.append("-");
            timeBuilder.append(TimeUtil.getFormatTimeHHmm(endTime));
        }
        timeBuilder.append(" 可载" +order.seatNum +"人");
        mTimeView.setText(timeBuilder.toString());
    }

    /**
     * Builds the same text as updateView, except that the seat figure comes from surplusSeatNum
     * instead of seatNum.
     */
    public void updateViewMore(CarpoolOrder order) {
        mStartView.setText(order.startPoint.pointName);
        mEndView.setText(order.endPoint.pointName);
        mCountView.setText("");
        long startTime = TimeUtil.getMills(order.chooseEarliestTime);
        long endTime = 0;
        if(!TextUtils.isEmpty(order.chooseLatestTime)){
            endTime = TimeUtil.getMills(order.chooseLatestTime);
        }
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(TimeUtil.getFormatDate(startTime));
        timeBuilder.append(" ");
        timeBuilder.append(TimeUtil.getFormatTimeHHmm(startTime));
        if(!TextUtils.isEmpty(order.chooseLatestTime)) {
            timeBuilder.append("-");
            timeBuilder.append(TimeUtil.getFormatTimeHHmm(endTime));
        }
        timeBuilder.append(" 可载" +order.surplusSeatNum +"人");
        mTimeView.setText(timeBuilder.toString());
    }
}
