/*
 * Shows the launch screen, labels the build environment, asks for runtime permissions on first
 * use, then after a two-second delay opens the screen that fits the login state. initData sets the
 * version label and calls showRationaleForPermission. On first use on Android M or later, a dialog
 * leads to SplashActivityPermissionsDispatcher, which calls back into preStart or
 * showDeniedForPermission. Each path reaches preStart, which posts one of four Runnables on the
 * activity's handler. Each Runnable starts its target activity, finishes this one and fades
 * across.
 */
package com.dalnolia.pingche.module.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.module.airport.AirportHomeActivity;
import com.dalnolia.pingche.module.carpool.home.CarpoolHomeActivity;
import com.dalnolia.pingche.module.enums.NetworkEnum;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.dalnolia.pingche.module.smallbus.SmallBusHomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import permissions.dispatcher.PermissionUtils;

public class SplashActivity extends AppBaseActivity {

    /**
     * Filled from tv_version by SplashActivity_ViewBinding.
     */
    @BindView(R.id.tv_version)
    TextView mVersionView;

    @Override
    protected int getContentView() {
        return R.layout.moduel_activity_splash_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen and no-title are set before super.onCreate because window features must be
        // requested before any content is added to the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Whichever NetworkEnum entry reports type 0 picks the label: FACTORY gives the plain
        // version, otherwise DEV or TEST prefix it with the environment. If both DEV and TEST
        // report 0, TEST's text wins because it is written last, and if neither does, the layout's
        // own text stays.
        if (NetworkEnum.FACTORY.getType() == 0) {
            mVersionView.setText("v 3.12.0 build 290");
        } else {
            if (NetworkEnum.DEV.getType() == 0) {
                mVersionView.setText("开发环境v 3.12.0 build 290");
            }
            if (NetworkEnum.TEST.getType() == 0) {
                mVersionView.setText("测试环境v 3.12.0 build 290");
            }
        }
        showRationaleForPermission();
    }

    private void showRationaleForPermission() {
        // The dialog appears only on Android M or later while is_first_use is unset or true;
        // otherwise this goes straight to preStart with no permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DBUtils.read("is_first_use", true)) {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.title(null, "优加小巴司机需要申请权限");
            materialDialog.message(null, "位置权限\n存储权限\n电话权限", false, 1.0f);
            // The dialog cannot be cancelled, so the positive button is the only way on.
            materialDialog.setCancelable(false);
            materialDialog.positiveButton(null, "好的", new Function1<MaterialDialog, Unit>() {
                @Override
                public Unit invoke(MaterialDialog materialDialog) {
                    Log.d("kxm", "invoke: ");
                    // The flag is cleared before the permission check, so the dialog is not shown
                    // on later launches whatever the user grants.
                    DBUtils.write("is_first_use", false);
                    SplashActivityPermissionsDispatcher.preStartWithPermissionCheck(SplashActivity.this);
                    return null;
                }
            });
            materialDialog.show();

        } else {
            preStart();
        }

    }

    void preStart() {
        // Every branch waits 2000 ms on the activity's handler before navigating, which keeps the
        // splash visible. bizType 3 opens the airport home, 6 the carpool home, and 1 or any other
        // value the small-bus home; a logged-out user goes to login.
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getUser_2();
            if (user.bizType == 1) {
                LaunchHomeActivityRunnable launchHomeActivityRunnable = new LaunchHomeActivityRunnable();
                getHandler().postDelayed(launchHomeActivityRunnable, 2000);
            } else if (user.bizType == 3) {
                LauchAirportHomeActivityRunnable lauchAirportHomeActivityRunnable = new LauchAirportHomeActivityRunnable();
                getHandler().postDelayed(lauchAirportHomeActivityRunnable, 2000);
            } else if (user.bizType == 6) {
                LauchCarpoolHomeActivityRunnable lauchCarpoolHomeActivityRunnable = new LauchCarpoolHomeActivityRunnable();
                getHandler().postDelayed(lauchCarpoolHomeActivityRunnable, 2000);
            }else{
                LaunchHomeActivityRunnable launchHomeActivityRunnable = new LaunchHomeActivityRunnable();
                getHandler().postDelayed(launchHomeActivityRunnable, 2000);
            }
        } else {
            LaunchLoginActivityRunnable launchLoginActivityRunnable = new LaunchLoginActivityRunnable();
            getHandler().postDelayed(launchLoginActivityRunnable, 2000);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its request code and call preStart or
        // showDeniedForPermission.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher when any requested permission is refused.
     */
    void showDeniedForPermission() {
        deniedPermission();
    }

    void showNeverAskForPermission() {
        deniedPermission();
    }

    /**
     * Calls preStart first, so the app moves on even without the permissions. It then collects the
     * names of missing location, storage and phone permissions into builder, comma-separated; for
     * example, missing location and phone give the location name, a comma and the phone name.
     */
    private void deniedPermission() {
        preStart();
        StringBuilder builder = new StringBuilder();
        if (!PermissionUtils.hasSelfPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            builder.append("位置权限");
        }
        if (!PermissionUtils.hasSelfPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("存储权限");
        }
        if (!PermissionUtils.hasSelfPermissions(this, "android.permission.READ_PHONE_STATE")) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("电话权限");
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "启动页";
    }

    /**
     * Each of the four Runnables starts its target and finishes the splash, so Back does not
     * return here. It then replaces the default transition with a fade.
     */
    private class LaunchHomeActivityRunnable implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, SmallBusHomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private class LauchAirportHomeActivityRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, AirportHomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private class LauchCarpoolHomeActivityRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, CarpoolHomeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private class LaunchLoginActivityRunnable implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
