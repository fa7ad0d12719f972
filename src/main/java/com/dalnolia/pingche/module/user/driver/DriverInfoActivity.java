/*
 * Shows the signed-in driver's vehicle details on a screen that only displays them. launch starts
 * it with no extras. initData styles the status bar white and sets up a toolbar with a back
 * button, titled from getPageTitle. It then copies five fields of the User from
 * App.getInstance().getUser_2() into the bound text views. No Status and no presenter are
 * supplied.
 */
package com.dalnolia.pingche.module.user.driver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.utils.ToolBarUtils;

public class DriverInfoActivity extends AppBaseActivity {

    @BindView(R.id.tv_driver_name)
    TextView mDriverNameView;

    @BindView(R.id.tv_phone)
    TextView mPhoneView;

    @BindView(R.id.tv_car_no)
    TextView mCarNoView;

    @BindView(R.id.tv_seat_num)
    TextView mSeatNumView;

    @BindView(R.id.tv_company)
    TextView mCompanyView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DriverInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getClassName() {
        return DriverInfoActivity.class.getName();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // When this returns null, all five views keep whatever text the layout gives them.
        User user = App.getInstance().getUser_2();
        if (user != null) {
            mDriverNameView.setText(user.name);
            mPhoneView.setText(user.phoneNum);
            mCarNoView.setText(user.busNo);
            // The seat count is concatenated with a unit suffix, so a seatNum of 7 is shown as
            // "7座".
            mSeatNumView.setText(user.seatNum + "座");
            mCompanyView.setText(user.orgName);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_driver_info_ui;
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
        return "车辆信息";
    }
}
