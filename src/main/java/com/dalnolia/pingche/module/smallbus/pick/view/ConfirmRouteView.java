/*
 * Bottom panel of the route confirmation screen that shows station names, mileage and prices, and
 * turns user input into edits on a shared ConfirmRouteCondition. Changing the passenger count,
 * either through the SelectCountView stepper or the client count dialog, writes the new numbers
 * into the condition, shows the activity's progress dialog and asks the presenter to query route
 * info again. The pooling and special buttons set orderType and ask the activity to refresh its
 * route view. The confirm layout hands the condition to the presenter's confirm call. The public
 * init(activity, presenter, condition) must run before any of these handlers fire, because each
 * handler reads those fields.
 */
package com.dalnolia.pingche.module.smallbus.pick.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.PeopleCount;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.module.smallbus.dialog.ClientCountPickDialog;
import com.dalnolia.pingche.module.smallbus.pick.confirm.ConfirmRouteActivity;
import com.dalnolia.pingche.module.smallbus.pick.confirm.ConfirmRouteCondition;
import com.dalnolia.pingche.module.smallbus.pick.confirm.ConfirmRouteContract;
import com.dalnolia.pingche.utils.AnimationUtil;
import com.dalnolia.pingche.utils.NumberUtils;

import java.text.DecimalFormat;

public class ConfirmRouteView extends FrameLayout {

  private Context                              mContext;
  private ConfirmRouteActivity                 mActivity;
  private ConfirmRouteContract.IConfirmRoutePresenter mPresenter;
  private TextView                             mStartView;
  private TextView                             mEndView;
  private TextView                             mMileageView;
  private TextView                             mCarPoolingView;
  private TextView                             mCarSpecialView;
  public SelectCountView                         mCountView;
  public TextView                                mClientCountView;
  private TextView                               mPriceView;
  private TextView                               mTotalPriceView;
  public TextView                                mConfirmView;
  public RelativeLayout                             mConfirmLayout;
  private TextView                               mFeeHelpView;
  private RelativeLayout                              mLayoutPassenger;
  /**
   * The same object passed to init, mutated in place by the listeners before each query or confirm
   * call.
   */
  private ConfirmRouteCondition mCondition;
  /**
   * Prints at most two fraction digits and drops trailing zeros, so 12.50 becomes "12.5" and 3.0
   * becomes "3".
   */
  final DecimalFormat format = new DecimalFormat("#.##");

  public ConfirmRouteView(Context context) {
    this(context, null);
  }

  public ConfirmRouteView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConfirmRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Inflates the panel layout into this view and wires every click handler; pooling and the
   * confirm layout start out selected.
   */
  private void init(Context context) {
    mContext = context;
    inflate(context, R.layout.module_smallbus_layout_confirm_route_bottom, this);
    mStartView = (TextView) findViewById(R.id.tv_start_station);
    mEndView = (TextView) findViewById(R.id.tv_end_station);
    mMileageView = (TextView) findViewById(R.id.tv_mileage);
    mCarPoolingView = (TextView) findViewById(R.id.btn_car_pooling);
    mCarSpecialView = (TextView) findViewById(R.id.btn_car_special);
    mCountView = (SelectCountView) findViewById(R.id.select_count_view);
    mClientCountView = (TextView) findViewById(R.id.tv_client_count);
    mPriceView = (TextView) findViewById(R.id.tv_price);
    mTotalPriceView = (TextView) findViewById(R.id.tv_total_price);
    mConfirmView = (TextView) findViewById(R.id.tv_match_confirm);
    mConfirmLayout = (RelativeLayout) findViewById(R.id.layout_match_pay);
    mFeeHelpView = (TextView) findViewById(R.id.btn_fee_help);
    mLayoutPassenger = (RelativeLayout) findViewById(R.id.layout_passenger);
    mCarPoolingView.setSelected(true);
    mConfirmLayout.setSelected(true);
    // The progress dialog is shown first, then the current condition goes to the presenter's
    // confirm call.
    mConfirmLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mActivity.showProcessDialog();
        mPresenter.confirm(mCondition);
      }
    });
    mClientCountView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showClientDialog();
      }
    });
    mCountView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
      @Override
      public void onCountChange(int count, int flag) {
        // The stepper count replaces passengerNum directly, leaving adultNum and childrenNum as
        // they were.
        mCondition.passengerNum = count;
        mActivity.showProcessDialog();
        mPresenter.queryRouteInfo(mCondition);
      }
    });
    mCarPoolingView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Pooling shows the passenger row, passing a 40dp value converted to pixels, and sets
        // orderType 1; the special button below is the mirror case with orderType 2.
        AnimationUtil.show(mLayoutPassenger, AndroidUtils.dp2px(App.getInstance(), 40f));
        mCarPoolingView.setSelected(true);
        mCarSpecialView.setSelected(false);
        mCondition.orderType = 1;
        mActivity.setRouteView();
      }
    });
    mCarSpecialView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        AnimationUtil.disappear(mLayoutPassenger, AndroidUtils.dp2px(App.getInstance(), 40f));
        mCarPoolingView.setSelected(false);
        mCarSpecialView.setSelected(true);
        mCondition.orderType = 2;
        mActivity.setRouteView();
      }
    });
    mFeeHelpView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        mActivity.showFeeStatement();
      }
    });
  }

  /**
   * Opens the dialog seeded with the current adult and child counts. On a pick it updates the
   * label, adding the child part only when at least one child is chosen, then stores the total and
   * both counts in the condition before re-querying.
   */
  private void showClientDialog() {
    ClientCountPickDialog dialog =
        new ClientCountPickDialog(mContext, mCondition.adultNum, mCondition.childrenNum);
    dialog.setListener(new ClientCountPickDialog.OnCountListener() {
      @Override public void onCountListener(PeopleCount count) {
        if (count.childCount > 0) {
          mClientCountView.setText("成人" + count.adultCount + "人 儿童" + count.childCount + "人");
        } else {
          mClientCountView.setText("成人" + count.adultCount + "人");
        }
        mActivity.showProcessDialog();
        mCondition.passengerNum = count.getTotalCount();
        mCondition.adultNum = count.adultCount;
        mCondition.childrenNum = count.childCount;
        mPresenter.queryRouteInfo(mCondition);
      }
    });
    dialog.show();
  }

  public void setStartStation(SearchAddress start) {
    mStartView.setText(start.name);
  }

  public void setEndStation(SearchAddress end) {
    mEndView.setText(end.name);
  }

  /**
   * The amount is coloured and sized to 32dp from index 5, the length of the fixed prefix, up to 5
   * plus the digits' length. For 12.5 the span covers indices 5 to 9, which leaves the trailing
   * unit plain.
   */
  public void setTotalPriceView(double totalPrice) {
    String total = format.format(totalPrice);
    SpannableString str = new SpannableString("合计金额：" + total + "元");
    str.setSpan(new ForegroundColorSpan(0xffff5d3c), 5, String.valueOf(total).length() + 5,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    str.setSpan(new AbsoluteSizeSpan(32, true), 5, total.length() + 5,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTotalPriceView.setText(str);
  }

  public void setPriceView(double price) {
    mPriceView.setText(NumberUtils.formatDouble(price) + "元");
  }

  /**
   * Only the number is highlighted, from index 1 just after the one-character prefix to 1 plus its
   * length.
   */
  public void setMileageView(double mileage) {
    String t = NumberUtils.formatDouble(mileage);
    SpannableString str = new SpannableString("共" + t + "公里");
    str.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF5d3c)), 1, t.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mMileageView.setText(str);
  }

  /**
   * Must be called after construction and before any click or count change, since every handler
   * dereferences these three references.
   */
  public void init(final ConfirmRouteActivity activity,
      final ConfirmRouteContract.IConfirmRoutePresenter presenter,
      final ConfirmRouteCondition condition) {
    mActivity = activity;
    mPresenter = presenter;
    mCondition = condition;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // 下层View禁止拦截滑动事件
    return true;
  }
}
