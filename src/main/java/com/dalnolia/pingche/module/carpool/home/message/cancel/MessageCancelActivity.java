/*
 * Shows an order message screen whose list stays empty, so the user sees an empty-state text
 * chosen by the order's status. launch puts the order into the intent. initData reads it back,
 * sets up the toolbar, attaches an adapter over an empty message list, then picks the empty text:
 * a cancelled order gets "行程已取消", and every other status gets the text saying a driver took the
 * passenger.
 */
package com.dalnolia.pingche.module.carpool.home.message.cancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.FlexibleDivider;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.carpool.CarpoolMessage;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.module.carpool.home.message.MessageAdapter;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCancelActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MessageAdapter mAdapter;
    /**
     * Given to the adapter as its data, but this activity never adds to it, so the adapter's empty
     * view is what appears.
     */
    private List<CarpoolMessage> mCarpoolMessages = new ArrayList<>();
    private CarpoolOrder mCarpoolOrder;

    /**
     * Open this screen only through here, so that the "key_order" extra read in initData is
     * present.
     */
    public static void launch(Context context, CarpoolOrder order) {
        Intent intent = new Intent(context, MessageCancelActivity.class);
        intent.putExtra("key_order", order);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_message_cancel_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "订单信息";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // Must use the same key as launch; without that extra this is null and the status check
        // below fails.
        mCarpoolOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_order");
        mAdapter = new MessageAdapter(mCarpoolMessages);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter, mAdapter, new FlexibleDivider.SimpleVisibilityProvider()));
        mRecyclerView.setAdapter(mAdapter);
        String emptyText;
        // Example: an order whose status equals OrderStatusEnum.CANCELED.getStatus() shows the
        // cancelled text; any other value goes to the else branch.
        if (mCarpoolOrder.status == OrderStatusEnum.CANCELED.getStatus()) {
            emptyText = "行程已取消";
        } else {
            emptyText = "该乘客已被司机接单";
        }
        // Set after the adapter is attached; the empty view is built from the chosen text and the
        // cancel-message icon.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, emptyText, R.drawable.ic_empty_message_cancel));
    }
}
