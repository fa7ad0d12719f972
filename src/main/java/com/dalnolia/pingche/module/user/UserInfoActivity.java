/*
 * Shows the driver's name and phone from the logged-in user, then today's figures from the
 * presenter on every resume. Each menu row is shown or hidden by isCarpool() and bizType, and
 * clicks open the matching screen. The order-mode row and logout go through the presenter behind a
 * progress dialog, and the answers come back through showOrderMode, showLogoutSuccess or
 * showError. Subclasses change the row set only by overriding isCarpool().
 */
package com.dalnolia.pingche.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.Bill;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.bean.apibean.UserInfo;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.dalnolia.pingche.module.order.history.OrderHistoryActivity;
import com.dalnolia.pingche.module.order.today.OrderRecordActivity;
import com.dalnolia.pingche.module.user.driver.DriverInfoActivity;
import com.dalnolia.pingche.module.user.grap.GrabSettingActivity;
import com.dalnolia.pingche.module.user.order.carpool.CarpoolOrderActivity;
import com.dalnolia.pingche.module.user.permission.PermissionSettingActivity;
import com.dalnolia.pingche.module.user.service.ServiceActivity;
import com.dalnolia.pingche.module.user.smallbus.appoint.AppointOrderActivity;
import com.dalnolia.pingche.module.user.smallbus.wallet.WalletActivity;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.widget.MoreItemView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.orhanobut.dialogplus.DialogPlus;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * User centre of the small-bus (bizType 1) and airport (bizType 3) driver: name, phone, today's
 * figures and the rows to the user screens; SmallBusUserInfoActivity shows the carpool rows.
 */
public class UserInfoActivity extends AppBaseActivity<UserInfoContract.IUserInfoView, UserInfoContract.IUserInfoPresenter>
        implements UserInfoContract.IUserInfoView, View.OnClickListener {

    /**
     * These are filled from findViewById in initData, and showUserInfo writes to them, so they
     * must be set before the first query returns.
     */
    private TextView mTodayIncomeView;
    private TextView mTodayPassengerView;
    private TextView mTodayTimeView;
    /**
     * Kept so that showUserInfo can reveal the row later.
     */
    private View mWalletItem;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /** True for the carpool centre: trip orders instead of bills, appointments and order mode. */
    protected boolean isCarpool() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_info_ui;
    }

    @Override
    protected String getPageTitle() {
        return "个人中心";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected UserInfoContract.IUserInfoPresenter initPresenter() {
        return new UserInfoPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack((Toolbar) findViewById(R.id.toolbar), getPageTitle());
        User user = App.getInstance().getUser_2();
        if (user != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(user.name);
            ((TextView) findViewById(R.id.tv_phone)).setText(user.phoneNum);
        }
        mTodayIncomeView = (TextView) findViewById(R.id.tv_today_income);
        mTodayPassengerView = (TextView) findViewById(R.id.tv_today_passenger);
        mTodayTimeView = (TextView) findViewById(R.id.tv_today_time);
        boolean carpool = isCarpool();
        // Small-bus rows need both a non-carpool centre and bizType 1. Airport, bizType 3,
        // therefore gets neither appointments nor order mode.
        boolean smallBus = !carpool && App.getInstance().getBizType() == 1;
        // Bill rows show for every non-carpool centre, and trip orders show only for carpool. The
        // last three rows are always shown.
        initItem(R.id.item_today_order, "今日流水", !carpool);
        initItem(R.id.item_history_order, "历史流水", !carpool);
        initItem(R.id.item_appoint_order, "预约订单", smallBus);
        initItem(R.id.item_carpool_order, "行程订单", carpool);
        // Shown once the user info says the driver's company supports the wallet.
        mWalletItem = initItem(R.id.item_wallet, "我的钱包", false);
        initItem(R.id.item_order_mode, "接单模式", smallBus);
        initItem(R.id.item_driver_info, "车辆信息", true);
        initItem(R.id.item_permission, "接单权限设置", true);
        initItem(R.id.item_service, "服务条款", true);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    /**
     * Every row gets this activity as its click listener, so a row id must have a case in onClick
     * to do anything.
     */
    private View initItem(int id, String title, boolean visible) {
        MoreItemView item = (MoreItemView) findViewById(id);
        item.setTitle(title);
        item.setOnClickListener(this);
        item.setVisibility(visible ? View.VISIBLE : View.GONE);
        return item;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on each resume, so the figures refresh after returning from any screen opened
        // here.
        mPresenter.queryUserInfo(App.getInstance().getDriverId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_today_order:
                Bill bill = new Bill();
                // Today's bill is the current day written as yyyy-MM-dd in the device's time zone.
                bill.date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                OrderRecordActivity.launch(this, OrderRecordActivity.TYPE_TODAY, bill);
                break;
            case R.id.item_history_order:
                OrderHistoryActivity.launch(this);
                break;
            case R.id.item_appoint_order:
                AppointOrderActivity.launch(this);
                break;
            case R.id.item_carpool_order:
                CarpoolOrderActivity.launch(this);
                break;
            case R.id.item_wallet:
                WalletActivity.launch(this);
                break;
            case R.id.item_order_mode:
                // Queried on each tap, so the setting screen opens on the mode the server holds.
                showProcessDialog();
                mPresenter.queryOrderMode();
                break;
            case R.id.item_driver_info:
                DriverInfoActivity.launch(this);
                break;
            case R.id.item_permission:
                PermissionSettingActivity.launch(this);
                break;
            case R.id.item_service:
                ServiceActivity.launch(this);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        // The title is empty; the left button only closes the dialog and the right one starts the
        // logout.
        CenterDialog.create(this, "", "确定退出登录吗？", "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "退出", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                // The progress dialog stays up until showLogoutSuccess or showError closes it.
                showProcessDialog();
                mPresenter.logout();
            }
        }).show();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Fires on every resume and overwrites the figures.
        mTodayIncomeView.setText(NumberUtils.formatDouble(userInfo.todayIncome));
        mTodayPassengerView.setText(String.valueOf(userInfo.todayPassengerCount));
        // A null duration shows "--" rather than the word null.
        mTodayTimeView.setText(userInfo.todayOperTimeLength == null ? "--" : userInfo.todayOperTimeLength);
        // The wallet row follows the latest answer each time, so it can also disappear again.
        mWalletItem.setVisibility(userInfo.isSupportWallet() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrderMode(OrderMode orderMode) {
        // Closes the dialog opened by the order-mode tap before the setting screen opens.
        dismissProcessDialog();
        GrabSettingActivity.launch(this, orderMode);
    }

    @Override
    public void showLogoutSuccess() {
        dismissProcessDialog();
        // Local login state is cleared before the event is posted, so listeners see the user
        // already logged out.
        App.getInstance().logout();
        // The home screens quit push and finish on 300.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN_OUT));
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes every screen behind, so Back from login cannot return to a
        // logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String msg) {
        // Called for both failed queries and failed logout, so any progress dialog is closed here;
        // a failed user-info query simply leaves the figures unchanged.
        dismissProcessDialog();
        toastMsg(msg);
    }
}
