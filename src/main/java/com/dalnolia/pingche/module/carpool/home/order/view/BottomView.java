/*
 * Custom FrameLayout that inflates the route bottom layout and fills it from either a line plan or
 * an order. The line plan variant only sets the start and end names; the order variant also builds
 * the time line, then picks the status icon, title and description from the order's status and
 * cancelStatus. Views are bound once in the constructor, and each update only overwrites the views
 * its branches reach, so anything left untouched keeps the text from an earlier call.
 */
package com.dalnolia.pingche.module.carpool.home.order.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.CarpoolLinePlan;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

public class BottomView extends FrameLayout {
    @BindView(R.id.tv_order_time)
    TextView mTimeView;//订单时间
    @BindView(R.id.tv_start_address)
    TextView mStartView;//起点
    @BindView(R.id.tv_end_address)
    TextView mEndView;//终点
    @BindView(R.id.tv_order_status)
    TextView mOrderStatusView;//状态
    @BindView(R.id.tv_order_desc)
    TextView mDescView;//订单描述
    @BindView(R.id.iv_tips)
    ImageView mTipsView;//图片

    /**
     * Each constructor chains down to the three-argument one, so inflation and binding happen
     * exactly once per instance.
     */
    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflate into this view before binding, because ButterKnife looks the ids up among this
        // view's children and fails on any it cannot find.
        inflate(context, R.layout.module_carpool_layout_route_botttom, this);
        ButterKnife.bind(this);
    }

    public void updateView(CarpoolLinePlan linePlan) {
        // The first and last entries of pointInfos are taken as the ends of the route; an empty
        // list throws, and a single point gives the same name for both ends.
        CarpoolPoint startPoint = linePlan.pointInfos.get(0);
        CarpoolPoint endPoint = linePlan.pointInfos.get(linePlan.pointInfos.size() - 1);

        mStartView.setText(startPoint.pointName);
        mEndView.setText(endPoint.pointName);
    }

    public void updateView(CarpoolOrder order) {
        // The time line reads date, earliest HH:mm-latest HH:mm, then a suffix: the passenger
        // count plus 人 for an intercity carpool, 专车 for a special order, and nothing for other
        // types, in which case the trailing space stays.
        long earlyTime = TimeUtil.getMills(order.chooseEarliestTime);
        long lastTime = TimeUtil.getMills(order.chooseLatestTime);

        StringBuilder time = new StringBuilder();
        time.append(TimeUtil.getFormatDate(earlyTime))
                .append(" ").append(TimeUtil.getFormatTimeHHmm(earlyTime)).append("-")
                .append(TimeUtil.getFormatTimeHHmm(lastTime)).append(" ");
        if (order.orderType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()){
            time.append(order.passenageNum).append("人");
        }
        if (order.orderType == CarpoolOrderTypeEnum.SPECIAL.getType()){
            time.append("专车");
        }
        mTimeView.setText(time.toString());

        mStartView.setText(order.startPoint.pointName);
        mEndView.setText(order.endPoint.pointName);


        // Statuses other than canceled and completed change no status views, and a cancelStatus
        // other than 20, 30, 40, 50 or 60 leaves mDescView with its previous text.
        if (order.status == OrderStatusEnum.CANCELED.getStatus()) {
            mTipsView.setImageResource(R.drawable.ic_trip_end_tips);
            mOrderStatusView.setText("行程已取消");
            if (order.cancelStatus == 20){
                mDescView.setText("超时未接单，系统自动取消本次行程");
            }
            if (order.cancelStatus == 30){
                mDescView.setText("您已取消本次行程，本次取消无责");
            }
            if (order.cancelStatus == 40) {
                mDescView.setText("您已取消本次行程，本次取消有责");
            }
            if (order.cancelStatus == 50) {
                mDescView.setText("乘客取消本次行程");
            }
            if (order.cancelStatus == 60) {
                StringBuilder builder = new StringBuilder();
                // Prices are divided by 100 before formatting, so a compensatePrice of 1250 is
                // formatted from 12.5.
                builder.append("乘客取消本次行程，已支付补偿金").append(com.dalnolia.pingche.utils.NumberUtils
                        .formatDouble2(order.compensatePrice / 100f)).append("元");
                SpannableString msp = new SpannableString(builder);
                // The red span starts at 15, the length of the fixed prefix before the amount, and
                // ends after the formatted amount's own length, so only the number is coloured.
                msp.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 15, 15 + com.dalnolia.pingche.utils.NumberUtils
                                .formatDouble2(order.compensatePrice / 100f).length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDescView.setText(msp);
            }
        }

        if (order.status == OrderStatusEnum.COMPLETED.getStatus()) {
            mTipsView.setImageResource(R.drawable.ic_route_completed);
            mOrderStatusView.setText("行程结束");
            StringBuilder builder = new StringBuilder();
            builder.append("已收款")
                    .append(com.dalnolia.pingche.utils.NumberUtils.formatDouble2(order.chargePrice / 100f))
                    .append("元");
            SpannableString msp = new SpannableString(builder);
            // Offset 3 is the length of 已收款, so the red span again covers just the formatted
            // charge and not the trailing 元.
            msp.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 3, 3 + com.dalnolia.pingche.utils.NumberUtils
                            .formatDouble2(order.chargePrice / 100f).length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDescView.setText(msp);
        }
    }
}
