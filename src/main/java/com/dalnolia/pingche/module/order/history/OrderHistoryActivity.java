/*
 * Shows a paged list of daily bill summaries, filtered by week, month or a custom date range. All
 * queries go through one shared OrderHistoryCondition: UI actions change its flag, range and
 * index, then call the presenter's list, which answers through showBills or showError. The popup
 * picks the flag, the time picker fills mStartTime and mEndTime, and doSearch joins them into the
 * range. The state view shows loading before each fresh query and normal or error once the
 * presenter answers, while load-more pages are appended through the adapter instead.
 */
package com.dalnolia.pingche.module.order.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.apibean.Bill;
import com.dalnolia.pingche.module.order.today.OrderRecordActivity;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistoryActivity extends AppBaseActivity<OrderHistoryContract.IOrderHistoryView, OrderHistoryContract.IOrderHistoryPresenter> implements
        OrderHistoryContract.IOrderHistoryView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.state_view)
    StateViewLayout mStateView;

    @BindView(R.id.layout_select_date)
    LinearLayout mLayoutSelectDate;
    @BindView(R.id.btn_selected_date)
    TextView mBtnSelectedDateType;
    @BindView(R.id.btn_select_start_date)
    TextView mStartDateView;
    @BindView(R.id.btn_select_end_date)
    TextView mEndDateView;
    @BindView(R.id.btn_search)
    TextView mBtnSearch;

    /**
     * Set only by the time picker callback, as yyyy-MM-dd text; doSearch refuses to run while
     * either of the two is empty.
     */
    private String mStartTime;
    private String mEndTime;
    private OrderHistoryAdapter mAdapter;

    private PopupWindow mPopupWindow;

    /**
     * Formats picked dates for both the on-screen labels and the range sent with the request.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Backing list handed to the adapter at construction; item clicks read from it by position.
     */
    private List<Bill> mBills = new ArrayList<>();
    /**
     * Single query state reused by every request; starts with the week flag, page index 0 and page
     * size 20.
     */
    private OrderHistoryCondition mCondition = new OrderHistoryCondition();


    private TimePickerView mTimePickerView;
    /**
     * Doubles as the picker mode: the selection callback compares it with the start and end titles
     * to decide which field the picked date fills, so showSelectDate must set it before showing
     * the picker.
     */
    private String mTitle = "开始时间";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, OrderHistoryActivity.class));
    }

    @Override
    public String getClassName() {
        return OrderHistoryActivity.class.getName();
    }

    @Override
    protected Status getCurrentStatus() {
        // Makes the state view start in loading, which stays until the first showBills or
        // showError.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_order_history_ui;
    }

    @Override
    protected String getPageTitle() {
        return "历史流水";
    }

    @Override
    protected OrderHistoryContract.IOrderHistoryPresenter initPresenter() {
        return new OrderHistoryPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mStateView.switchStatus(getCurrentStatus());

        initTimePicker();

        mAdapter = new OrderHistoryAdapter(mBills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无历史流水", R.drawable.ic_empty_order));

        // First load uses the default condition, that is the week flag at page 0.
        mPresenter.list(mCondition);
    }

    @Override
    public void requestMoreData() {
        mCondition.index++;
        mPresenter.list(mCondition);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 11 is passed through as given to OrderRecordActivity together with the clicked bill.
        OrderRecordActivity.launch(OrderHistoryActivity.this, 11, mBills.get(position));
    }


    @OnClick({R.id.btn_selected_date, R.id.btn_select_start_date, R.id.btn_select_end_date, R.id.btn_search})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_selected_date:
                showSelectDateTypeDialog();
                break;
            case R.id.btn_select_start_date:
                showSelectDate(0);
                break;
            case R.id.btn_select_end_date:
                showSelectDate(1);
                break;
            case R.id.btn_search:
                doSearch();
                break;
        }
    }

    /**
     * Used by the search button and by the error view retry in custom mode.
     */
    private void doSearch() {

        if (TextUtils.isEmpty(mStartTime)) {
            toastMsg("请输入开始日期");
            return;
        }
        if (TextUtils.isEmpty(mEndTime)) {
            toastMsg("请输入结束日期");
            return;
        }

        // Range text has the form yyyy-MM-dd_yyyy-MM-dd; the index resets so the query starts
        // again from the first page.
        mCondition.range = mStartTime + "_" + mEndTime;
        mCondition.index = 0;

        mStateView.switchStatus(Status.STATUS_LOADING);
        mPresenter.list(mCondition);
    }

    /**
     * 0 opens the picker for the start date, preset to the earliest allowed day; any other value
     * opens it for the end date, preset to now.
     */
    private void showSelectDate(int i) {
        Calendar selectedCal = null;

        if (i == 0) {
            mTitle = "开始时间";
            selectedCal = Calendar.getInstance();
            selectedCal.set(2018, 5, 1);
        } else {
            mTitle = "结束时间";
            selectedCal = Calendar.getInstance();
        }

        // The picker is built in initData, so this check only skips the call if that has not
        // happened yet.
        if (mTimePickerView != null) {
            mTimePickerView.setDate(selectedCal);
            mTimePickerView.setTitleText(mTitle);
            mTimePickerView.show();
        }
    }

    private void initTimePicker() {

        // Allowed range runs from a fixed earliest day up to the current time when the picker is
        // built; endDate is not refreshed later.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, 5, 1);
        Calendar endDate = Calendar.getInstance();

        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both titles are checked separately, but mTitle holds only one of them, so each
                // pick fills exactly one field and switches its label to the normal text color.
                if (mTitle.equals("开始时间")) {
                    mStartTime = sdf.format(date);
                    mStartDateView.setText(mStartTime);
                    mStartDateView.setTextColor(getResources().getColor(R.color.text_primary_black));
                }
                if (mTitle.equals("结束时间")) {
                    mEndTime = sdf.format(date);
                    mEndDateView.setText(mEndTime);
                    mEndDateView.setTextColor(getResources().getColor(R.color.text_primary_black));
                }
            }
        });

        // The boolean array shows year, month and day columns and hides hour, minute and second;
        // labels are blanked so the columns show bare numbers.
        builder.setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDate(startDate)
                .setContentTextSize(16)
                .setDividerColor(getResources().getColor(R.color.divider_gray))
                .setTitleText(mTitle)
                .setTitleColor(getResources().getColor(R.color.text_primary_black))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.text_gray))
                .setSubmitText("确定")
                .setSubmitColor(0xff3391e8)
                .setTitleSize(18)
                .setSubCalSize(14)
                .setTitleBgColor(Color.WHITE)
                .setOutSideCancelable(true)
                .setRangDate(startDate, endDate)
                .isDialog(true);

        TimePickerView build = builder.build();
        // In dialog mode the picker is re-laid out as a full-width panel anchored to the bottom
        // with a slide animation; each step is skipped if the dialog or its window is missing.
        Dialog dialog = build.getDialog();
        if (null != dialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            build.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // Assigned last, so showSelectDate sees either nothing or a fully configured picker.
        mTimePickerView = build;
    }

    private void showSelectDateTypeDialog() {

        // Tapping the date-type button while the popup is open closes it instead of opening a
        // second one.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        // A new popup is built on each open, so the three option listeners always dismiss the
        // current instance.
        mPopupWindow = new PopupWindow(this);

        View view = View.inflate(this, R.layout.pop_window_date_type, null);
        final TextView btnType1 = view.findViewById(R.id.btn_type_1);
        btnType1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mBtnSelectedDateType.setText(btnType1.getText().toString());
                // Week and month hide the custom date row and the search button, since those
                // ranges need no dates.
                mBtnSearch.setVisibility(View.GONE);
                mLayoutSelectDate.setVisibility(View.GONE);
                searchType("week");
            }
        });
        TextView btnType2 = view.findViewById(R.id.btn_type_2);
        btnType2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mBtnSelectedDateType.setText(btnType2.getText().toString());
                mBtnSearch.setVisibility(View.GONE);
                mLayoutSelectDate.setVisibility(View.GONE);
                searchType("month");
            }
        });
        TextView btnType3 = view.findViewById(R.id.btn_type_3);
        btnType3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mBtnSelectedDateType.setText(btnType3.getText().toString());
                // Custom shows the date row and search button; searchType only loads right away if
                // a range was searched before.
                mBtnSearch.setVisibility(View.VISIBLE);
                mLayoutSelectDate.setVisibility(View.VISIBLE);
                searchType("custom");
            }
        });

        // Width is 110 dp converted to pixels; the popup opens 6 dp left of the button's left edge
        // and 20 pixels below it.
        mPopupWindow.setWidth(AndroidUtils.dp2px(this, 110));
        mPopupWindow.setContentView(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
        mPopupWindow.showAsDropDown(mBtnSelectedDateType, AndroidUtils.dp2px(this, 6) * -1, 20);
    }

    private void searchType(String flag) {
        // Picking the flag already in use does nothing, so no duplicate request is sent.
        if (mCondition.flag.equals(flag)) {
            return;
        }

        mCondition.flag = flag;
        mCondition.index = 0;
        if (flag.equals("custom")) {
            // Without a range, custom mode waits for doSearch; with one, for example from an
            // earlier custom search, it reloads that range at page 0.
            if (!TextUtils.isEmpty(mCondition.range)) {
                mStateView.switchStatus(Status.STATUS_LOADING);
                mPresenter.list(mCondition);
            }
        } else {
            mStateView.switchStatus(Status.STATUS_LOADING);
            mPresenter.list(mCondition);
        }
    }


    @Override
    public void showBills(List<Bill> bills) {
        mStateView.switchStatus(Status.STATUS_NORMAL);

        // 20 matches the condition's page size, so a full page means more may follow; for example
        // a load-more reply of 20 bills appends them and keeps loading enabled, while 7 bills
        // appends them and stops further loading.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(bills.size() == 20, bills);
        } else {
            mAdapter.setHasMore(bills.size() == 20);
            // A fresh query, not a load-more, replaces all rows, as after a flag change or a
            // search.
            mAdapter.resetData(bills);
        }
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
        // A failed page keeps the rows already shown and steps the index back so the next scroll
        // retries the same page; for example index 2 fails, drops to 1, and requestMoreData raises
        // it to 2 again.
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
            mCondition.index--;
        } else {
            // A failed fresh query shows the error view; tapping it repeats the query, going
            // through doSearch in custom mode so the dates are checked and the index reset first.
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCondition.flag.equals("custom")) {
                        doSearch();
                    } else {
                        mStateView.switchStatus(Status.STATUS_LOADING);
                        mPresenter.list(mCondition);
                    }
                }
            });
        }
    }

}
