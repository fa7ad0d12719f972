/*
 * Small wrappers over system services and screens: the dialer, soft keyboard suppression, location
 * and notification checks, and the battery optimisation exemption. The request method checks the
 * exemption first and launches the system prompt only when it is missing. If that prompt cannot
 * open, it falls back to the general optimisation list.
 */
package com.dalnolia.pingche.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

public class SystemUtil {

    /**
     * Opens the dialer with the number filled in; the driver places the call.
     */
    public static void callService(Context context, String phone) {
        // ACTION_DIAL needs no call permission, since it only opens the dialer with the number.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The field keeps its cursor but never brings up the soft keyboard (an on-screen keypad is used).
     */
    public static void banKeyPan(Activity activity, EditText editText) {
        // This is window state, so it applies to every field in the activity, not just this one.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Focus and the cursor still work, so text can be inserted from code.
        editText.setShowSoftInputOnFocus(false);
    }

    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as enabled; a missing service counts as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isNotificationsEnabled(Context context) {
        // Reflects only the app-level switch; channels the user turned off separately are not
        // checked.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Battery optimisation exists from Android 6; before it the app is never restricted.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to exempt the app from battery optimisation; onResume reads the answer.
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        // Skips the prompt when already exempt, so repeated calls do nothing.
        if (isIgnoringBatteryOptimizations(activity)) {
            return;
        }
        // This action needs the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission declared in the
        // manifest.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback opens the full list, where the user picks the app by hand.
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }
}
