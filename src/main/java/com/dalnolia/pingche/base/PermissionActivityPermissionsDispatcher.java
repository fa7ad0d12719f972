/*
 * Runs each of four permission-gated activity actions (location, media selection, phone state,
 * storage writing) only once their Android permissions are granted. Each *WithPermissionCheck
 * method either runs the action at once, or hands the activity a request object so it can show a
 * rationale, or asks the system directly. The system's answer comes back through
 * onRequestPermissionsResult, which matches it by request code and either runs the action or
 * reports denial. Media selection alone carries arguments, so its request is kept in a static
 * field until the answer arrives.
 */
package com.dalnolia.pingche.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class PermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 3 are also passed as literals to requestPermissions below; the literals
     * must stay equal to these constants, or onRequestPermissionsResult will route the answer to
     * the wrong case or to none.
     */
    private static final int REQUEST_REQUESTLOCATION = 0;

    private static final int REQUEST_SHOWMEDIASELECT = 1;

    private static final int REQUEST_SHOWREADPHONE = 2;

    private static final int REQUEST_SHOWWRITESTORAGE = 3;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Media selection is gated on both camera and storage permissions, so a grant of only one
     * still counts as denied.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_SHOWREADPHONE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds the single pending media-select request, with its bundle and request code, so it can
     * be replayed after the user grants. Being static, it is shared by all activity instances, and
     * a newer call replaces an older one.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    private PermissionActivityPermissionsDispatcher() {
    }

    /**
     * Runs the location action at once if permitted. Otherwise it offers a rationale request when
     * Android says one should be shown, or asks directly with code 0.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void requestLocationWithPermissionCheck(@NonNull PermissionActivity       <V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                // The request object lets the activity's rationale UI choose to proceed, which
                // asks the system again, or to cancel, which reports denial.
                target.showRationaleForLocation(new PermissionActivityRequestLocationPermissionRequest<V,T>(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, 0);
            }
        }
    }

    /**
     * Same flow as location, but the bundle and requestCode must reach showMediaSelect after a
     * later grant, so they are captured in a pending request rather than used now.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showMediaSelectWithPermissionCheck(@NonNull PermissionActivity       <V, T> target, Bundle bundle, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(bundle, requestCode);
        } else {
            // Stored before the branch because both paths need it: the rationale UI calls proceed
            // or cancel on it, and the direct request path relies on onRequestPermissionsResult
            // calling grant on it.
            PENDING_SHOWMEDIASELECT = new PermissionActivityShowMediaSelectPermissionRequest<V,T>(target, bundle, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, 1);
            }
        }
    }

    /**
     * Gates the storage action on write permission, asking with code 3 when no rationale is due.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showWriteStorageWithPermissionCheck(@NonNull PermissionActivity       <V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                target.showRationaleForWriteStorage(new PermissionActivityShowWriteStoragePermissionRequest<V,T>(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, 3);
            }
        }
    }

    /**
     * Gates the phone-state action, asking with code 2 when no rationale is due.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showReadPhoneWithPermissionCheck(@NonNull PermissionActivity       <V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWREADPHONE)) {
            target.showReadPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                target.showRationaleForReadPhone(new PermissionActivityShowReadPhonePermissionRequest<V,T>(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, 2);
            }
        }
    }

    /**
     * Must be called from the activity's own permission result callback. Unknown request codes
     * fall to the default case and are ignored.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void onRequestPermissionsResult(@NonNull PermissionActivity       <V, T> target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else {
                    // After a denial, a false rationale flag means Android will no longer show the
                    // prompt (the user chose not to be asked again), so a separate never-ask
                    // callback is used. Otherwise it is an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                        target.showNeverAskForLocation();
                    } else {
                        target.showDeniedForLocation();
                    }
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Null when the result was not preceded by showMediaSelectWithPermissionCheck,
                    // or when the field was already cleared; the grant is then dropped.
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                        target.showNeverAskForMediaSelect();
                    } else {
                        target.showDeniedForMediaSelect();
                    }
                }
                // Cleared on grant and on denial alike, so a later result cannot replay an old
                // bundle and request code.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showReadPhone();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                        target.showNeverAskForReadPhone();
                    } else {
                        target.showDeniedForReadPhone();
                    }
                }
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                        target.showNeverAskForWriteStorage();
                    } else {
                        target.showDeniedForWriteStorage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implements GrantableRequest rather than PermissionRequest because, besides proceed and
     * cancel, it must replay the saved bundle and request code through grant.
     */
    private static final class PermissionActivityShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements GrantableRequest {
        /**
         * Weak, so a request held in the static field or by a rationale dialog does not keep a
         * finished activity alive. Each callback silently does nothing once the activity has been
         * collected.
         */
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private final Bundle bundle;

        private final int requestCode;

        private PermissionActivityShowMediaSelectPermissionRequest(PermissionActivity<V, T> target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference<PermissionActivity<V, T>>(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Uses code 1 so the answer lands in the media-select case, where this same object,
            // still in the pending field, is granted.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, 1);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Declining the rationale is reported like a normal denial, not a never-ask. The
            // pending field keeps this request until the next result for code 1.
            target.showDeniedForMediaSelect();
        }

        @Override
        public void grant() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Runs the action with the arguments captured when the check was first made, not with
            // current ones.
            target.showMediaSelect(bundle, requestCode);
        }
    }

    /**
     * Needs no arguments, so a plain PermissionRequest with only proceed and cancel is enough. A
     * grant reaches showReadPhone through onRequestPermissionsResult instead.
     */
    private static final class PermissionActivityShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowReadPhonePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<PermissionActivity<V, T>>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Code 2 routes the answer to the phone-state case.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, 2);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForReadPhone();
        }
    }

    private static final class PermissionActivityShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowWriteStoragePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<PermissionActivity<V, T>>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Code 3 routes the answer to the storage case.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, 3);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForWriteStorage();
        }
    }

    /**
     * Carries only the activity, since a grant for code 0 calls requestLocation directly in
     * onRequestPermissionsResult.
     */
    private static final class PermissionActivityRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityRequestLocationPermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<PermissionActivity<V, T>>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Code 0 routes the answer to the location case.
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, 0);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForLocation();
        }
    }
}
