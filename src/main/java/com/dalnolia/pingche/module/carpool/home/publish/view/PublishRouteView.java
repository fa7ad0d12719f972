/*
 * Shows the route-publishing form, with start and end addresses, the departure time window and the
 * seat count. It forwards taps on its publish button, date row and seat row to separately settable
 * listeners. Each constructor chains to the three-argument one, which inflates the layout into
 * this FrameLayout and caches the child views once. Callers fill in the text through the
 * set...View methods and turn the publish button on or off with setBtnPublish. The view keeps no
 * selection of its own, only the text it was last given.
 */
package com.dalnolia.pingche.module.carpool.home.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.carpool.OperationTimePick;
import com.dalnolia.pingche.bean.carpool.SeatNumPick;
import com.dalnolia.pingche.module.carpool.listener.OnPublishListener;
import com.dalnolia.pingche.module.carpool.listener.OnSeatNumPickListener;
import com.dalnolia.pingche.module.carpool.listener.OnStartTimePickListener;
import com.dalnolia.pingche.utils.TimeUtil;

public class PublishRouteView extends FrameLayout implements View.OnClickListener {


    private TextView mStartAddressView;
    private TextView mEndAddressView;
    private TextView mStartTimeView;
    private TextView mSeatNumView;
    private TextView mBtnPublish;
    private RelativeLayout mLayoutSeatNum;
    private RelativeLayout mLayoutStartDate;
    /**
     * The three listeners are optional, and onClick ignores a tap whose listener is null.
     */
    private OnPublishListener mOnPublishListener;
    private OnStartTimePickListener mOnStartTimeListener;
    private OnSeatNumPickListener mOnSeatNumListener;

    public void setOnPublishListener(OnPublishListener onPublishListener) {
        mOnPublishListener = onPublishListener;
    }

    public void setOnStartTimeListener(OnStartTimePickListener onStartTimeListener) {
        mOnStartTimeListener = onStartTimeListener;
    }

    public void setOnSeatNumListener(OnSeatNumPickListener onSeatNumListener) {
        mOnSeatNumListener = onSeatNumListener;
    }

    public PublishRouteView(Context context) {
        this(context, null);
    }

    public PublishRouteView(Context context,
                            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishRouteView(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls that follow resolve against it. Every setter depends on these fields being filled
        // here.
        inflate(context,R.layout.module_carpool_layout_publish_route_ui,this);
        mBtnPublish = (TextView) findViewById(R.id.btn_publish);
        mBtnPublish.setOnClickListener(this);
        mLayoutStartDate = (RelativeLayout) findViewById(R.id.layout_date);
        mLayoutStartDate.setOnClickListener(this);
        mLayoutSeatNum = (RelativeLayout) findViewById(R.id.layout_seat);
        mLayoutSeatNum.setOnClickListener(this);
        mStartAddressView = (TextView) findViewById(R.id.tv_start_address);
        mEndAddressView = (TextView) findViewById(R.id.tv_end_address);
        mStartTimeView = (TextView) findViewById(R.id.tv_start_time);
        mSeatNumView = (TextView) findViewById(R.id.tv_seat_num);
    }

    public void setStartAddressView(SearchAddress departureAddress, SearchAddress cityAddress) {
        // The text comes from the departure address, formatted with the city name from the second
        // argument, so both arguments must be non-null.
        mStartAddressView.setText(departureAddress.getAddress(cityAddress.cityName));
    }

    public void setEndAddressView(SearchAddress destinationAddress, SearchAddress cityAddress) {
        // The destination text is formatted the same way, using the city name from the second
        // argument.
        mEndAddressView.setText(destinationAddress.getAddress(cityAddress.cityName));
    }

    public void setSeatNumView(SeatNumPick seatNumPick) {
        // A seatNum of 4 is shown as 4座, the same form the seat picker wheel uses.
        mSeatNumView.setText(seatNumPick.seatNum+"座");
    }

    public void setStartTimeView(OperationTimePick operationTimePick) {
        // Joins the formatted start date, a space, then the start and end times with a hyphen. For
        // example, a startTime of 08:00 and an endTime of 09:00 give the date text followed by
        // 08:00-09:00.
        mStartTimeView.setText(TimeUtil.getFormatDate(operationTimePick.startDate)+" "+ operationTimePick.startTime+ "-" + operationTimePick.endTime);
    }

    public void setBtnPublish(boolean canBePublished) {
        // A disabled button ignores taps, so onPublish is not reached until this is called with
        // true.
        mBtnPublish.setEnabled(canBePublished);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Only the three views registered in initView use
        // this handler, so no other id is expected here.
        switch (view.getId()) {
            case R.id.btn_publish:
                if (mOnPublishListener!=null)
                mOnPublishListener.onPublish();
                break;
            case R.id.layout_date:
                if (mOnStartTimeListener!=null)
                mOnStartTimeListener.onStartTimePick();
                break;
            case R.id.layout_seat:
                if (mOnSeatNumListener!=null)
                mOnSeatNumListener.onSeatNumPick();
                break;
        }
    }
}
