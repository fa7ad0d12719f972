/*
 * Shows the user's invite records in a paged list, headed by a styled line with the total invite
 * count. initData wires the adapter, empty view and load-more listener, then asks the presenter
 * for page 0. The presenter answers through showRecordRes or showError. mCondition is the one
 * paging state shared by every request: requestMoreData raises its index, and showError lowers it
 * again when a load-more fails. The adapter's loading-more flag decides whether a reply replaces
 * the list or is appended to it.
 */
package com.dalnolia.pingche.module.smallbus.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.InviteRecord;
import com.dalnolia.pingche.bean.apibean.InviteRecordRes;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteRecordActivity extends AppBaseActivity<InviteRecordContract.IInviteRecordView,
        InviteRecordContract.IInviteRecordPresenter> implements InviteRecordContract
        .IInviteRecordView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    /**
     * Starts this screen with no extras; all data is fetched after the activity is created.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, InviteRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return InviteRecordActivity.class.getName();
    }

    @Override
    protected InviteRecordContract.IInviteRecordPresenter initPresenter() {
        return new InviteRecordPresenter(mLifecycleProvider, getHandler());
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_invite_count)
    TextView  mInviteCountView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter; rows change through the adapter's resetData and
     * loadMoreFinish rather than through this field.
     */
    private List<InviteRecord> mRecords = new ArrayList<>();
    private InviteRecordAdapter mAdapter;
    /**
     * Paging state reused for every query, so its index names the page last requested.
     */
    private InviteRecordCondition mCondition = new InviteRecordCondition();

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InviteRecordAdapter(mRecords);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView,
                "这里将展示您邀请的好友！"));
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnLoadingMoreListener(this);
        // The first load runs with index 0 while the adapter is not loading more, so showRecordRes
        // replaces the list.
        mPresenter.queryInviteRecord(mCondition);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_invite_record_ui;
    }

    @Override
    protected String getPageTitle() {
        return "邀请记录";
    }

    @Override
    public void requestMoreData() {
        // The page index is raised before the request and is rolled back when the request
        // fails, so a retry asks for the same page again.
        mCondition.index++;
        mPresenter.queryInviteRecord(mCondition);
    }

    @Override
    public void showRecordRes(InviteRecordRes res) {
        // A zero or negative count is shown in gray as "0". The prefix before the number is five
        // characters, so the span 5..6 enlarges just that digit.
        if (res.count <= 0) {
            mInviteCountView.setTextColor(getResources().getColor(R.color.text_gray));
            SpannableString sp = new SpannableString("已成功邀请0人");
            sp.setSpan(new AbsoluteSizeSpan(22, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInviteCountView.setText(sp);
        } else {
            mInviteCountView.setTextColor(getResources().getColor(R.color.text_primary_black));
            SpannableString sp = new SpannableString("已成功邀请" + res.count + "人");
            // The span covers only the digits of the count. For a count of 12, the number sits at
            // 5..7 and gets 22dp size and the red color.
            sp.setSpan(new AbsoluteSizeSpan(22, true), 5, 5 + String.valueOf(res.count).length
                    (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF5d3c)), 5, 5 + String
                    .valueOf(res.count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInviteCountView.setText(sp);
        }
        // A page holding exactly size (20) records means more may follow: 20 rows set hasMore, 7
        // rows end loading. A last page of exactly 20 rows therefore still leaves load-more on.
        if (mAdapter.isLoadingMore()) {
            boolean hasMore = false;
            if (res.inviteRecordRes.size() == mCondition.size) {
                hasMore = true;
            }
            mAdapter.loadMoreFinish(hasMore, res.inviteRecordRes);
        } else {
            boolean hasMore = false;
            if (res.inviteRecordRes.size() == mCondition.size) {
                hasMore = true;
            }
            mAdapter.setHasMore(hasMore);
            // On the initial load, the new page replaces any rows already shown.
            mAdapter.resetData(res.inviteRecordRes);
        }

    }

    @Override
    public void showError(String msg) {
        // A load-more failure undoes the index raise and reports the failure to the adapter. A
        // failed first load closes the screen after the toast.
        if (mAdapter.isLoadingMore()) {
            mCondition.index--;
            mAdapter.loadMoreFailure();
        } else {
            toastMsg(msg);
            finish();
        }
    }

}
