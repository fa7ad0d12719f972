/*
 * Static helpers that open the in-app browser, post order notifications and show the version
 * update dialog. normalMode makes sure the notification channel exists on Android 8 and later
 * before posting. It numbers each notification from a shared counter, so a new push does not
 * replace an earlier one. updateTip builds a CenterDialog whose confirm button hands the package
 * URL to whichever app handles ACTION_VIEW.
 */
package com.dalnolia.pingche.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.bean.apibean.Version;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.localbean.PushNotification;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * Screens and system actions opened from several places.
 */
public class Actions {

    /**
     * Used both to create the channel and in the builder; the two must match, or on Android 8 and
     * later the notification is not shown.
     */
    private static final String CHANNEL_ID = "order";
    /**
     * Incremented before each notify, so ids start at 1; it restarts from 0 with the process.
     */
    private static int sNotificationId;

    public static void gotWeb(Context context, String title, String url) {
        AppBrowseActivity.launch(context, title, url);
    }

    /**
     * The fee detail is an H5 page on the H5 host, keyed by the carpool request.
     */
    public static void goToFeeDetail(Activity activity, CarpoolOrder order) {
        // The ids are appended to H5_HOST as they are; for example, carpoolRequestId 42 and
        // linePlanId 7 end the URL with fee_detail.html?carpoolRequestId=42&linePlanId=7.
        String url = Constants.H5_HOST + "uplus-h5/fee_detail.html?carpoolRequestId=" + order.carpoolRequestId
                + "&linePlanId=" + order.linePlanId;
        AppBrowseActivity.launch(activity, "费用明细", url);
    }

    /**
     * Posts a system notification with the push's title and content; a tap brings the app forward.
     */
    public static void normalMode(Context context, PushNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does no harm, so this runs on every call; it
            // does not override an importance the user has since changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "订单通知",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // 0 when the application declares no icon; a notification needs a small icon, so the
        // system info icon is used instead.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.title)
                .setContentText(notification.content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        if (intent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which is refreshed on each post.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android 12 and later reject a PendingIntent without a mutability flag;
                // FLAG_IMMUTABLE exists from Android 6, hence the version check.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        }
        manager.notify(++sNotificationId, builder.build());
    }

    /**
     * Offers the new version; the update button opens its package URL. A forced update cannot be
     * dismissed.
     */
    public static void updateTip(final Activity activity, final Version version, final boolean force) {
        // A null or empty content or version name falls back to fixed text; when present, the
        // version name is added after a space.
        String content = TextUtils.isEmpty(version.content) ? "发现新版本，请更新" : version.content;
        String title = TextUtils.isEmpty(version.versionName) ? "版本更新" : "版本更新 " + version.versionName;
        CenterDialog.create(activity, !force, title, content, force ? null : "以后再说", null, "立即更新",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // A forced dialog stays open, so it is still shown when the user comes
                        // back from the download page.
                        if (!force) {
                            dialog.dismiss();
                        }
                        try {
                            // The URL is parsed as given; if no app handles it, a toast is shown
                            // instead of a crash.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.androidPackageUrl)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }
}
