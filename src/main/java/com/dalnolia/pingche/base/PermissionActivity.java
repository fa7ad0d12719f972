/*
 * Wraps the permission checks for activities. Each public *WithCheck call goes to the dispatcher.
 * When the permission is already held or gets granted, the dispatcher calls the matching action
 * method, which subclasses override. showRationale* calls proceed, so the system prompt appears
 * again at once. Denial and never-ask-again each show a toast. onRequestPermissionsResult must
 * forward results to the dispatcher, or no action runs after a prompt.
 */
package com.dalnolia.pingche.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionRequest;

/**
 * Runtime permissions through the checked-in PermissionActivityPermissionsDispatcher. Each
 * *WithCheck method runs its action once the permission is held; subclasses override the action.
 * A rationale asks again at once; a denial is shown as a toast.
 */
public abstract class PermissionActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends AppBaseActivity<V, T> {

    public void requestLocationWithCheck() {
        // The dispatcher calls requestLocation directly when the permission is held and otherwise
        // asks the system first.
        PermissionActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    /** Runs with ACCESS_FINE_LOCATION held. */
    protected void requestLocation() {
    }

    protected void showRationaleForLocation(PermissionRequest request) {
        // No explanation is shown; proceed() sends the same request again right away.
        request.proceed();
    }

    protected void showDeniedForLocation() {
        toastMsg("未获得定位权限");
    }

    protected void showNeverAskForLocation() {
        toastMsg("请在系统设置中开启定位权限");
    }

    public void showMediaSelectWithCheck(Bundle bundle, int requestCode) {
        // The bundle and request code are passed on unchanged to showMediaSelect once both
        // permissions are granted.
        PermissionActivityPermissionsDispatcher.showMediaSelectWithPermissionCheck(this, bundle, requestCode);
    }

    /** Runs with CAMERA and WRITE_EXTERNAL_STORAGE held, with the arguments of the check. */
    public void showMediaSelect(Bundle bundle, int requestCode) {
    }

    protected void showRationaleForMediaSelect(PermissionRequest request) {
        request.proceed();
    }

    protected void showDeniedForMediaSelect() {
        toastMsg("未获得相机和存储权限");
    }

    protected void showNeverAskForMediaSelect() {
        toastMsg("请在系统设置中开启相机和存储权限");
    }

    public void showReadPhoneWithCheck() {
        PermissionActivityPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }

    /** Runs with READ_PHONE_STATE held. */
    public void showReadPhone() {
    }

    protected void showRationaleForReadPhone(PermissionRequest request) {
        request.proceed();
    }

    protected void showDeniedForReadPhone() {
        toastMsg("未获得电话权限");
    }

    protected void showNeverAskForReadPhone() {
        toastMsg("请在系统设置中开启电话权限");
    }

    public void showWriteStorageWithCheck() {
        PermissionActivityPermissionsDispatcher.showWriteStorageWithPermissionCheck(this);
    }

    /** Runs with WRITE_EXTERNAL_STORAGE held. */
    public void showWriteStorage() {
    }

    protected void showRationaleForWriteStorage(PermissionRequest request) {
        request.proceed();
    }

    protected void showDeniedForWriteStorage() {
        toastMsg("未获得存储权限");
    }

    protected void showNeverAskForWriteStorage() {
        toastMsg("请在系统设置中开启存储权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, a grant from the system prompt would never reach the action
        // method.
        PermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
