/*
 * Lets a driver see and change how orders reach them: dispatched automatically or grabbed by
 * choice. launch passes an OrderMode under "key_data". initData reads it back, toasting and
 * finishing when it is absent, then calls setView. setView enables the modes permitted by
 * companyTakeOderMode and marks the current takeOderMode with a matching description. Tapping an
 * unselected mode puts its type in mGrabMode and posts it through setOrderMode. A successful
 * response replaces mOrderMode and redraws through setView; a failure only shows a toast.
 */
package com.dalnolia.pingche.module.user.grap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.module.smallbus.enums.OrderEnum;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.OrderModeBody;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GrabSettingActivity extends AppBaseActivity {

    @BindView(R.id.tv_mode_dispatch)
    TextView mDispatchView;

    @BindView(R.id.tv_mode_grab)
    TextView mGrabView;

    @BindView(R.id.tv_mode_desc)
    TextView mModeDescView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Mode to send in the next request. setView resets it from mOrderMode, and onClick overwrites
     * it just before setOrderMode.
     */
    private int mGrabMode;

    /**
     * Latest known mode state from the caller or the server. It is non-null whenever setView or
     * onClick runs, because initData finishes the screen otherwise.
     */
    private OrderMode mOrderMode;

    @Override
    public String getClassName() {
        return GrabSettingActivity.class.getName();
    }

    public static void launch(Context context, OrderMode orderMode) {
        Intent intent = new Intent(context, GrabSettingActivity.class);
        // The value must be Serializable, since initData reads it back with getSerializableExtra
        // and casts it.
        intent.putExtra("key_data", orderMode);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mOrderMode = (OrderMode) getIntent().getSerializableExtra("key_data");
        if (mOrderMode == null) {
            toastMsg("获取抢单模式信息失败");
            finish();
            // Returning skips setView, which would otherwise dereference the null mOrderMode.
            return;
        }
        setView();
    }

    private void setView() {
        mGrabMode = mOrderMode.takeOderMode;
        // companyTakeOderMode 0 enables only dispatch, 1 only grab, and 2 both. Any other value
        // leaves the enabled states as the layout or an earlier call set them.
        if (mOrderMode.companyTakeOderMode == 0) {
            mDispatchView.setEnabled(true);
            mGrabView.setEnabled(false);
        }
        if (mOrderMode.companyTakeOderMode == 1) {
            mDispatchView.setEnabled(false);
            mGrabView.setEnabled(true);
        }
        if (mOrderMode.companyTakeOderMode == 2) {
            mDispatchView.setEnabled(true);
            mGrabView.setEnabled(true);
        }
        // Only the selected mode and the description change here. A takeOderMode matching neither
        // enum type leaves both untouched. isSupportWave picks the variant with the extra closing
        // sentence.
        if (mOrderMode.takeOderMode == OrderEnum.DISPATCHER.getType()) {
            mDispatchView.setSelected(true);
            mGrabView.setSelected(false);
            if (mOrderMode.isSupportWave()){
                mModeDescView.setText("系统将自动为您派发订单，不可拒绝。支持扬招。");
            }else {
                mModeDescView.setText("系统将自动为您派发订单，不可拒绝。");
            }
        }
        if (mOrderMode.takeOderMode == OrderEnum.GRAB.getType()) {
            mDispatchView.setSelected(false);
            mGrabView.setSelected(true);
            if (mOrderMode.isSupportWave()){
                mModeDescView.setText("系统将推送订单，您可自行选择是否接单。支持扬招。");
            }else {
                mModeDescView.setText("系统将推送订单，您可自行选择是否接单。");
            }
        }
    }

    @OnClick({R.id.tv_mode_dispatch, R.id.tv_mode_grab})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mode_dispatch:
                // Tapping the mode that is already selected sends no request.
                if (mDispatchView.isSelected()) {
                    return;
                }
                // Selection is not changed here. It updates only when a successful response
                // reaches setView, so the old mode stays highlighted while the request is in
                // flight.
                mGrabMode = OrderEnum.DISPATCHER.getType();
                setOrderMode();
                break;
            case R.id.tv_mode_grab:
                if (mGrabView.isSelected()) {
                    return;
                }
                mGrabMode = OrderEnum.GRAB.getType();
                setOrderMode();
                break;
        }
    }

    private void setOrderMode() {
        OrderModeBody body = new OrderModeBody();
        body.mode = mGrabMode;
        // The request runs on the io scheduler and its result is handled on the main thread. The
        // subscription is bound to ON_DESTROY, so no callback touches the views after the activity
        // is destroyed.
        SmallBusApi.getDriverApi().setOrderMode(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderMode>>() {
                    @Override
                    public void accept(ApiResult<OrderMode> orderModeApiRResult) throws Exception {
                        if (orderModeApiRResult.isSuccess()) {
                            // The server's returned state, not the requested mode, decides what
                            // setView shows.
                            mOrderMode = orderModeApiRResult.data;
                            setView();
                        } else {
                            // On a failed result mOrderMode is kept, so the shown selection stays
                            // the same. mGrabMode holds the attempted value until the next
                            // setView.
                            toastMsg(orderModeApiRResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors are reported as a toast with the text
                        // ExceptionUtil derives. No state changes.
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_grap_setting_ui;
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
        return "接单模式";
    }
}
