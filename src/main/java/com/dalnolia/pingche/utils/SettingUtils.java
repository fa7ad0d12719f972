/*
 * Opens the app's own details page in system settings, where its permissions and background limits
 * are managed. It falls back to the settings home screen when no activity handles that intent.
 */
package com.dalnolia.pingche.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingUtils {

    /**
     * Opens the app's system settings page, where background running and auto-start are allowed;
     * falls back to the general settings screen.
     */
    public static void enterWhiteListSetting(Context context) {
        // fromParts builds a package: URI with the app's name, the data form the details screen
        // expects.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
