/*
 * Terms-of-service page: a toolbar and two rows that open the user agreement and the privacy
 * policy as in-app web pages through Actions.gotWeb. The view binding sends the row clicks to
 * onClick, which picks the URL by view id.
 */
package com.dalnolia.pingche.module.user.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.base.H5;
import com.dalnolia.pingche.utils.Actions;

/**
 * 服务条款
 */
public class ServiceActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ServiceActivity.class));
    }

    @Nullable
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_service_ui;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "服务条款";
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

    /**
     * Each row maps to a fixed H5 address and passes an empty title; other ids are ignored.
     */
    @OnClick({R.id.item_user_protocol, R.id.item_privacy_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_user_protocol:
                Actions.gotWeb(this, "", H5.H5_USER_PROTOCOL);
                break;
            case R.id.item_privacy_policy:
                Actions.gotWeb(this, "", H5.H5_PRIVACY_POLICY);
                break;
            default:
                break;
        }
    }
}
