/*
 * Gates five fragment actions behind Android runtime permissions. Each ...WithPermissionCheck
 * method runs the action at once if every listed permission is already held. Otherwise it either
 * gives the fragment a request object for a rationale prompt or asks the system directly under a
 * request code from 4 to 8. The fragment must pass the system's answer to
 * onRequestPermissionsResult with that same code, which runs the action, the never-ask handler or
 * the denied handler. The request objects hold the fragment weakly, and the media-select flow
 * parks its call arguments in one static pending request until its result arrives.
 */
package com.dalnolia.pingche.base;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionFragmentPermissionsDispatcher {

  /**
   * Request codes go to requestPermissions and come back in onRequestPermissionsResult; the five
   * values must stay distinct so each result finds its own case in the switch.
   */
  private static final int REQUEST_REQUESTLOCATION = 4;

  private static final int REQUEST_SHOWCAMERA = 5;

  private static final int REQUEST_SHOWMEDIASELECT = 6;

  private static final int REQUEST_SHOWREADPHONE = 7;

  private static final int REQUEST_SHOWWRITESTORAGE = 8;

  private static final String[] PERMISSION_REQUESTLOCATION = new String[] { "android.permission.ACCESS_FINE_LOCATION" };

  private static final String[] PERMISSION_SHOWCAMERA = new String[] { "android.permission.CAMERA" };

  /**
   * Media select needs both permissions, and the permission checks here succeed only when every
   * entry in the array is granted, so holding just the camera permission still triggers a request.
   */
  private static final String[] PERMISSION_SHOWMEDIASELECT = new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" };

  private static final String[] PERMISSION_SHOWREADPHONE = new String[] { "android.permission.READ_PHONE_STATE" };

  private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

  /**
   * Single static slot shared by every fragment instance; a second media-select check made before
   * the first result arrives replaces the stored bundle and request code.
   */
  private static GrantableRequest PENDING_SHOWMEDIASELECT;

  private PermissionFragmentPermissionsDispatcher() {
  }

  /**
   * When the permission is missing and a rationale is due, the fragment decides through the
   * request object; otherwise the system dialog is shown and its answer arrives later with code 4.
   */
  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void requestLocationWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      target.requestLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
      // A rationale is due when the user denied this permission before without choosing not to be
      // asked again.
      target.showRationaleForLocation(new PermissionFragmentRequestLocationPermissionRequest<>(target));
    } else {
      target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }
  }

  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showCameraWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
      target.showRationaleForCamera(new PermissionFragmentShowCameraPermissionRequest<>(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  /**
   * This is the only check that takes arguments, so they must outlive the asynchronous system
   * dialog to be replayed on grant.
   */
  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showMediaSelectWithPermissionCheck(PermissionFragment<V, T> target, Bundle bundle, int requestCode) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
      target.showMediaSelect(bundle, requestCode);
    } else {
      // Stored before the branch so that both the direct request and a later proceed() from the
      // rationale prompt find the saved arguments when the code 6 result comes in.
      PENDING_SHOWMEDIASELECT = new PermissionFragmentShowMediaSelectPermissionRequest<>(target, bundle, requestCode);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
        target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
      } else {
        target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
      }
    }
  }

  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showWriteStorageWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
      target.showWriteStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
      target.showRationaleForWriteStorage(new PermissionFragmentShowWriteStoragePermissionRequest<>(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
    }
  }

  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showReadPhoneWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWREADPHONE)) {
      target.showReadPhone();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
      target.showRationaleForReadPhone(new PermissionFragmentShowReadPhonePermissionRequest<>(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
    }
  }

  /**
   * Takes only the grant results, not the permission names, and relies on the request code alone
   * to know which permissions were asked for.
   */
  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void onRequestPermissionsResult(PermissionFragment<V, T> target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
          target.showNeverAskForLocation();
        } else {
          target.showDeniedForLocation();
        }
        break;
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
        break;
      case REQUEST_SHOWMEDIASELECT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // Guards against a code 6 result arriving when no media-select request is pending, such
          // as after the slot was already cleared.
          if (PENDING_SHOWMEDIASELECT != null) {
            PENDING_SHOWMEDIASELECT.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
          target.showNeverAskForMediaSelect();
        } else {
          target.showDeniedForMediaSelect();
        }

        // Cleared after every outcome, so the saved bundle is released and a later result cannot
        // replay an old media-select call.
        PENDING_SHOWMEDIASELECT = null;
        break;
      case REQUEST_SHOWREADPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showReadPhone();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
          target.showNeverAskForReadPhone();
        } else {
          target.showDeniedForReadPhone();
        }
        break;
      case REQUEST_SHOWWRITESTORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showWriteStorage();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
          target.showNeverAskForWriteStorage();
        } else {
          target.showDeniedForWriteStorage();
        }
        break;
      // Unknown codes are ignored, leaving other codes free for the fragment's own permission
      // requests.
      default:
        break;
    }
  }

  /**
   * Handed to the fragment's rationale prompt: proceed() asks the system for the permission, and
   * cancel() reports it as a plain denial, not a never-ask one.
   */
  private static final class PermissionFragmentRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
      implements PermissionRequest {
    /**
     * A weak reference lets a rationale prompt outlive the fragment without keeping it alive; both
     * methods do nothing once it has been collected.
     */
    private final WeakReference<PermissionFragment<V, T >> weakTarget;

    private PermissionFragmentRequestLocationPermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForLocation();
    }
  }

  private static final class PermissionFragmentShowCameraPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
      implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T >> weakTarget;

    private PermissionFragmentShowCameraPermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForCamera();
    }
  }

  /**
   * Also carries grant(), which onRequestPermissionsResult calls on success to replay
   * showMediaSelect with the bundle and request code given to the original check.
   */
  private static final class PermissionFragmentShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
      implements GrantableRequest {
    private final WeakReference<PermissionFragment<V, T >> weakTarget;

    private final Bundle bundle;
    private final int requestCode;

    private PermissionFragmentShowMediaSelectPermissionRequest(PermissionFragment<V, T > target, Bundle bundle,
        int requestCode) {
      this.weakTarget = new WeakReference<>(target);
      this.bundle = bundle;
      this.requestCode = requestCode;
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T > target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T > target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForMediaSelect();
    }

    @Override
    public void grant() {
      PermissionFragment<V, T > target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showMediaSelect(bundle, requestCode);
    }
  }

  private static final class PermissionFragmentShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
      implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T >> weakTarget;

    private PermissionFragmentShowReadPhonePermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForReadPhone();
    }
  }

  private static final class PermissionFragmentShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>>
      implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T >> weakTarget;

    private PermissionFragmentShowWriteStoragePermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForWriteStorage();
    }
  }
}
