/*
 * Opens the same user centre as UserInfoActivity with isCarpool() forced true, which shows the
 * carpool rows in place of the bill and order-mode rows.
 */
package com.dalnolia.pingche.module.user;

import android.content.Context;
import android.content.Intent;

/**
 * User centre of the carpool driver (bizType 6), opened from the carpool home.
 */
public class SmallBusUserInfoActivity extends UserInfoActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SmallBusUserInfoActivity.class));
    }

    @Override
    protected boolean isCarpool() {
        return true;
    }
}
