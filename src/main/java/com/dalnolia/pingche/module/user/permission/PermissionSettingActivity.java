/*
 * Shows whether notifications and battery optimisation are allowed, and sends the user to the
 * matching system screens. Each onResume reads both states again from SystemUtil and switches a
 * button/label pair for each permission, so the page updates when the user comes back from a
 * settings screen. Clicks on the three buttons reach onClick through the view binding. onClick
 * picks by view id between the notification intents, the battery request and the white-list screen
 * from SettingUtils. A tutorial line with a clickable, coloured span opens a web page chosen by
 * the device brand.
 */
package com.dalnolia.pingche.module.user.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.H5;
import com.dalnolia.pingche.utils.Actions;
import com.dalnolia.pingche.utils.SettingUtils;
import com.dalnolia.pingche.utils.SystemUtil;

/**
 * 权限设置页
 */
public class PermissionSettingActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    // 通知授权状态
    @BindView(R.id.btn_notification_open)
    TextView mBtnNotificationOpen;
    @BindView(R.id.tv_notification_open)
    TextView mOpenNotificationView;
    // 电池授权状态
    @BindView(R.id.btn_battery_open)
    TextView mBtnBatteryOpen;
    @BindView(R.id.tv_battery_open)
    TextView mOpenBatteryView;
    // 后台运行状态
    @BindView(R.id.layout_service)
    View mLayoutService;
    @BindView(R.id.btn_service_open)
    TextView mBtnServiceView;
    @BindView(R.id.tv_service_open)
    TextView mServiceView;
    // 教程
    @BindView(R.id.tv_tutorial)
    TextView mTutorialView;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the caller's context must be able to start an
     * activity without it.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, PermissionSettingActivity.class));
    }

    @Nullable
    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the page reads system state directly instead of loading data.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_user_permission_settting_ui;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "接单权限设置";
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
    }

    @Nullable
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onResume() {
        // The states are checked here and not in initData, so returning from a system settings
        // screen shows the new state.
        super.onResume();
        // Exactly one view of each pair is visible: the button when the permission is missing, the
        // label when it is granted.
        if (SystemUtil.isNotificationsEnabled(this)) {
            mBtnNotificationOpen.setVisibility(View.GONE);
            mOpenNotificationView.setVisibility(View.VISIBLE);
        } else {
            mBtnNotificationOpen.setVisibility(View.VISIBLE);
            mOpenNotificationView.setVisibility(View.GONE);
        }
        if (SystemUtil.isIgnoringBatteryOptimizations(this)) {
            mBtnBatteryOpen.setVisibility(View.GONE);
            mOpenBatteryView.setVisibility(View.VISIBLE);
        } else {
            mBtnBatteryOpen.setVisibility(View.VISIBLE);
            mOpenBatteryView.setVisibility(View.GONE);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("不会设置？");
        // Each phrase is five characters, so the spans below cover indices 5 to 10 (end
        // exclusive), which is only this second phrase.
        spannableStringBuilder.append("点我看教程");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The brand is lower-cased and sent as the branch query value, e.g. a brand of
                // ExampleBrand gives "?branch=examplebrand"; the page title passed is empty.
                String url = H5.H5_DEVICE_SETTING + "?branch=" + Build.BRAND.toLowerCase();
                Actions.gotWeb(PermissionSettingActivity.this, "", url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the superclass link styling and forces an underline.
                ds.setUnderlineText(true);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
        spannableStringBuilder.setSpan(clickableSpan, 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red_FF502E));
        spannableStringBuilder.setSpan(foregroundColorSpan, 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan.
        mTutorialView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text and its spans are rebuilt and set again on every resume, replacing the previous
        // ones.
        mTutorialView.setText(spannableStringBuilder);
    }

    @OnClick({R.id.btn_notification_open, R.id.btn_battery_open, R.id.btn_service_open})
    public void onClick(View view) {
        // All three buttons share this handler; other ids reach default and do nothing.
        switch (view.getId()) {
            //通知
            case R.id.btn_notification_open:
                openNotification();
                break;
            case R.id.btn_battery_open:
                openBattery();
                break;
            case R.id.btn_service_open:
                SettingUtils.enterWhiteListSetting(this);
                break;
            default:
                break;
        }
    }

    private void openBattery() {
        // Only makes the request; onResume reads the outcome when the user returns.
        SystemUtil.requestIgnoreBatteryOptimizations(this);
    }

    private void openNotification() {
        try {
            // API 26 and above open this app's notification settings screen; older versions use
            // the app details page.
            if (Build.VERSION.SDK_INT >= 26) {//8.0及以上
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:<name>" URI selects this app's details page.
                intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
            startActivity(intent);
        }
    }

    /**
     * The listed brands and the default branch both make the section visible, so every brand gets
     * the same result.
     */
    private void setServiceView() {
        switch (Build.BRAND.toLowerCase()) {
            case "samsung":
            case "huawei":
            case "honor":
            case "xiaomi":
            case "vivo":
            case "oppo":
            case "meizu":
            case "oneplus":
                mLayoutService.setVisibility(View.VISIBLE);
                break;
            default:
                mLayoutService.setVisibility(View.VISIBLE);
                break;
        }
    }
}
