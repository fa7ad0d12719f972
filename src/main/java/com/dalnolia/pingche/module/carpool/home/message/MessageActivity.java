/*
 * Lists carpool messages in a pull-to-refresh, paged list and opens the order behind a tapped
 * message. Paging state lives in one MessageCondition: refresh resets its index to 0,
 * requestMoreData advances it, and the presenter answers through showMessage or showError, which
 * branch on whether the adapter is loading more. A tap marks the row read locally, copies the
 * message's three ids into that same condition and asks the presenter for the order.
 * showOrderDetail then picks the cancel screen or a route detail screen from the order status and
 * the message type. A RESULT_OK arriving here closes this screen.
 */
package com.dalnolia.pingche.module.carpool.home.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.FlexibleDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.bean.carpool.CarpoolMessage;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.module.carpool.home.message.cancel.MessageCancelActivity;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends AppBaseActivity<MessageContract.IMessageView, MessageContract.IMessagePresenter> implements MessageContract.IMessageView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_view)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MessageAdapter mAdapter;
    /**
     * Passed to the adapter's constructor; onItemClick indexes into this list by adapter position.
     */
    private List<CarpoolMessage> mCarpoolMessages = new ArrayList<>();
    /**
     * Shared by paging and order lookup: index and size drive queryMessages, the three ids drive
     * queryOrder, so one instance carries both at once.
     */
    private MessageCondition mCondition = new MessageCondition();

    /**
     * Message from the latest tap, kept so showOrderDetail, which receives only the order, can
     * read its type and ids.
     */
    private CarpoolMessage mCarpoolMessage;

    /**
     * Starts this screen for a result with request code 10001.
     */
    public static void launch(final Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    public String getClassName() {
        return MessageActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_message_ui;
    }
    @Override
    protected String getPageTitle() {
        return "我的消息";
    }

    @Override
    protected Status getCurrentStatus() {
        // Loading is both the first state shown and the state the error view's retry switches back
        // to.
        return Status.STATUS_LOADING;
    }

    @Override
    protected MessageContract.IMessagePresenter initPresenter() {
        return new MessagePresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());

        mStateView.switchStatus(getCurrentStatus());

        mRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mAdapter = new MessageAdapter(mCarpoolMessages);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter supplies the divider drawable, margins and sizes, so divider looks are
        // changed in MessageAdapter.
        mRecyclerView.addItemDecoration(
                new DrawableDivider(mAdapter, mAdapter,new FlexibleDivider.SimpleVisibilityProvider()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView,
                "暂时还没有任何消息哦", R.drawable.ic_empty_message));
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        // The first page is requested only after the adapter and its listeners are in place, so
        // the reply has a list to fill.
        refresh();
    }

    public void refresh(){
        // Going back to page 0 makes showMessage replace the list rather than append, as long as
        // the adapter is not in load-more mode.
        mCondition.index = 0;
        mPresenter.queryMessages(mCondition);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The dialog stays up until showOrderDetail or showOrderDetailFailed dismisses it.
        showProcessDialog();
        mCarpoolMessage = mCarpoolMessages.get(position);
        // Marks only the in-memory row as read so its dot hides on rebind; the order query below
        // sends ids, not this flag.
        mCarpoolMessage.readStatus = 1;
        mAdapter.notifyItemChanged(position);
        // Writing ids into the paging condition leaves index and size untouched, and those two are
        // all queryMessages reads.
        mCondition.carpoolRequestId = mCarpoolMessage.carpoolRequestId;
        mCondition.driverRequestId = mCarpoolMessage.driverRequestId;
        mCondition.linePlanId = mCarpoolMessage.linePlanId;
        mPresenter.queryOrder(mCondition);
    }

    @Override
    public void showMessage(List<CarpoolMessage> carpoolMessages) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateView.switchStatus(Status.STATUS_NORMAL);
        if (mAdapter.isLoadingMore()) {
            // A full page means more may follow: with size 10, a reply of 10 rows keeps load-more
            // on and 7 rows turns it off; a total that is an exact multiple of 10 costs one extra
            // empty request before it stops.
            mAdapter.loadMoreFinish(carpoolMessages.size() == mCondition.size, carpoolMessages);
        } else {
            mAdapter.setHasMore(carpoolMessages.size() == mCondition.size);
            mAdapter.resetData(carpoolMessages);
        }
    }

    @Override
    public void requestMoreData() {
        // Advances before the query; showError steps it back if the load-more fails.
        mCondition.index++;
        mPresenter.queryMessages(mCondition);
    }

    @Override
    public void showOrderDetail(CarpoolOrder carpoolOrder) {
        dismissProcessDialog();
        // Orders at or past OrderStatusEnum.WAITING_BOARD open the cancel screen; earlier ones go
        // to route detail chosen by message type.
        if (carpoolOrder.status>= OrderStatusEnum.WAITING_BOARD.getStatus()){
            MessageCancelActivity.launch(this,carpoolOrder);
        }else {
            // Types 1 and 2 build the same pair: the passenger order with its line plan, and a
            // driver order holding only driverRequestId, opened with FROM_MAIN. Types 3 and 4 pass
            // no driver order and differ only in the source flag. Any other type opens nothing,
            // though the dialog is already dismissed.
            if (mCarpoolMessage.type==1){
                CarpoolOrder co = new CarpoolOrder();
                co.carpoolRequestId = mCarpoolMessage.carpoolRequestId;
                co.linePlanId = mCarpoolMessage.linePlanId;
                CarpoolOrder driverOrder = new CarpoolOrder();
                driverOrder.carpoolRequestId = mCarpoolMessage.driverRequestId;
                RouteDetailActivity.launch(MessageActivity.this, co, driverOrder, RouteDetailActivity.FROM_MAIN);
            }

            if (mCarpoolMessage.type==2){
                CarpoolOrder co = new CarpoolOrder();
                co.carpoolRequestId = mCarpoolMessage.carpoolRequestId;
                co.linePlanId = mCarpoolMessage.linePlanId;
                CarpoolOrder driverOrder = new CarpoolOrder();
                driverOrder.carpoolRequestId = mCarpoolMessage.driverRequestId;
                RouteDetailActivity.launch(MessageActivity.this, co, driverOrder, RouteDetailActivity.FROM_MAIN);
            }

            if (mCarpoolMessage.type==3){
                CarpoolOrder co = new CarpoolOrder();
                co.carpoolRequestId = mCarpoolMessage.carpoolRequestId;
                co.linePlanId = mCarpoolMessage.linePlanId;
                RouteDetailActivity.launch(MessageActivity.this, co, null, RouteDetailActivity.FROM_ROUTE);
            }

            if (mCarpoolMessage.type==4){
                CarpoolOrder co = new CarpoolOrder();
                co.carpoolRequestId = mCarpoolMessage.carpoolRequestId;
                co.linePlanId = mCarpoolMessage.linePlanId;
                RouteDetailActivity.launch(MessageActivity.this, co, null, RouteDetailActivity.FROM_MAIN);
            }

        }
    }
    @Override
    public void showOrderDetailFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    /**
     * Load-more failures keep the list on screen and undo the index step; any other failure
     * replaces the list with the error view.
     */
    @Override
    public void showError(String errorMsg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (mAdapter.isLoadingMore()) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
            mCondition.index--;
            mAdapter.loadMoreFailure();
        } else {
            toastMsg(errorMsg);
            mStateView.switchStatus(Status.STATUS_ERROR);
            // Retry reuses mCondition as it stands, so it asks again for the page whose load
            // failed, normally page 0.
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStateView.switchStatus(getCurrentStatus());
                    mPresenter.queryMessages(mCondition);
                }
            });
        }
    }

    /**
     * requestCode is not checked, so a RESULT_OK for any request delivered here closes this screen
     * as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
