/*
 * Shows the cancellation confirmation page for a carpool order and passes the user's choice to a
 * presenter. The caller starts it through launch, with the order and its cancellation detail as
 * extras. initData reads them, copies the order's ids into a CancelOrderCondition and picks the
 * warning text from the detail's responsibility flag. Pressing the refund button shows a progress
 * dialog and asks the presenter to cancel, and the presenter answers through showCancelSuccess or
 * showOperationFailed. The page closes through doQuit, which sets RESULT_OK before finishing.
 */
package com.dalnolia.pingche.module.carpool.home.order.cancel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.H5;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.module.carpool.home.order.cancel.CancelOrderContract.ICancelOrderPresenter;
import com.dalnolia.pingche.module.carpool.home.order.cancel.CancelOrderContract.ICancelOrderView;

public class CancelOrderActivity extends AppBaseActivity<ICancelOrderView, ICancelOrderPresenter> implements
        ICancelOrderView {

    private TextView mTitleView;

    private CarpoolOrder mOrder;
    private CancelOrderDetail mCancelOrderDetail;
    /**
     * Created with the activity and filled in initData; the same instance is sent on every cancel
     * attempt, so a retry after a failure reuses the same ids.
     */
    private CancelOrderCondition mCondition = new CancelOrderCondition();

    @BindView(R.id.tv_desc_1)
    TextView mDescView1;
    @BindView(R.id.tv_desc_2)
    TextView mDescView2;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_desc_2)
    View mLayoutDesView2;

    public CancelOrderActivity() {
    }

    public static void launch(Activity activity, CarpoolOrder order, CancelOrderDetail orderDetail) {
        Intent intent = new Intent(activity, CancelOrderActivity.class);
        intent.putExtra("key_order", order);
        intent.putExtra("key_data", orderDetail);
        // The request code 10001 lets the caller match this page's result in its onActivityResult.
        activity.startActivityForResult(intent,10001);
    }


    @Override
    public String getClassName() {
        return CancelOrderActivity.class.getName();
    }

    @Override
    protected ICancelOrderPresenter initPresenter() {
        return new CancelOrderPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        // Both extras must be present, because the lines below read fields from them; launching
        // without an order or a detail throws in initData.
        mOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_order");
        mCancelOrderDetail = (CancelOrderDetail) getIntent().getSerializableExtra("key_data");
        mCondition.ticketId = mOrder.ticketId;
        mCondition.linePlanId = mOrder.linePlanId;
        mCondition.requestId = mOrder.carpoolRequestId;

        mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());
        // A responsibility of 1 shows a single warning line and hides the second row; any other
        // value, including 0, shows two lines with the second row visible.
        if (1 == mCancelOrderDetail.responsibility) {
            //取消有责
            mTitleView.setText("取消订单");
            mDescView1.setText("本次取消有责，当日有责取消订单3次或累计取消订单5次，将不可再接单哦。");
            mLayoutDesView2.setVisibility(View.GONE);
        } else {
            //取消无责
            mTitleView.setText("取消订单");
            mDescView1.setText("取消前请务必联系乘客沟通一下哦；");
            mDescView2.setText("本次取消无责。");
            mLayoutDesView2.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.btn_cancel_rule, R.id.btn_refund_ticket, R.id.btn_not_cancel})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel_rule:
                //规则
                AppBrowseActivity.launch(CancelOrderActivity.this, "取消规则", H5.H5_CANCEL_RULE);
                break;
            case R.id.btn_not_cancel:
                //不取消
                doQuit();
                break;
            case R.id.btn_refund_ticket:
                //退票
                showProcessDialog();
                // The progress dialog opened above is closed only when the presenter calls one of
                // the two view callbacks.
                mPresenter.cancelOrder(mCondition);
                break;
        }
    }

    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        doQuit();
    }

    @Override
    public void showOperationFailed(String error) {
        // Shows the error text and closes the progress dialog, leaving the page open so the user
        // can try again.
        toastMsg(error);
        dismissProcessDialog();
    }

    private void doQuit() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_ticket_cancel_order;
    }

    @Override
    protected String getPageTitle() {
        return "取消订单";
    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }
}
