/*
 * Runs the runtime permission check for SplashActivity. preStartWithPermissionCheck goes straight
 * to preStart when all five listed permissions are held and otherwise asks for them.
 * onRequestPermissionsResult routes the user's answer back to the activity.
 */
package com.dalnolia.pingche.module.splash;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// 申请Android动态权限
final class SplashActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's answer to this request; results carrying any other code
   * are ignored below.
   */
  private static final int REQUEST_PRESTART = 9;

  private static final String[] PERMISSION_PRESTART = new String[]{
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.READ_PHONE_STATE",
      "android.permission.BLUETOOTH",
      "android.permission.BLUETOOTH_ADMIN"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void preStartWithPermissionCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PRESTART)) {
      target.preStart();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PRESTART, REQUEST_PRESTART);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PRESTART:
        // Any refused permission sends the activity to showDeniedForPermission, which still goes
        // on to preStart.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.preStart();
        } else {
          target.showDeniedForPermission();
        }
        break;
      default:
        break;
    }
  }
}
