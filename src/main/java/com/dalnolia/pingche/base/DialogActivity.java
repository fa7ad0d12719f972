/*
 * Full-screen notice shown after logout, styled as a dialog. launch brings it up from any context.
 * SINGLE_TOP keeps repeated token errors from stacking copies of it. Touching outside the dialog
 * does nothing. The button and Back both take the same path: they clear the whole task and start
 * LoginActivity, so the user cannot return to a screen from the ended session.
 */
package com.dalnolia.pingche.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.login.LoginActivity;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

/**
 * Shown after the session ended (the token expired or the account logged in elsewhere) and the
 * user was logged out. Its button, and Back, clear the task and open the login screen.
 */
public class DialogActivity extends AppBaseActivity {

    /**
     * @param type the home screen that ended the session (2 airport, 3 carpool); the dialog reads
     *             the same for both
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, DialogActivity.class);
        // A second token error while the dialog is on top reuses it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates the window; a later call would not
        // make it a dialog.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.base_activity_dialog;
    }

    @Override
    protected String getPageTitle() {
        return "登录失效";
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
    protected void initData(Bundle savedInstanceState) {
        // Touching outside the dialog would otherwise finish it and leave the user on a logged-out
        // screen.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText("登录已过期或账号已在其他设备登录，请重新登录");
        findViewById(R.id.btn_dialog_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it always leads to login.
        toLogin();
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK removes every activity of the ended session, and it only works together with
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
