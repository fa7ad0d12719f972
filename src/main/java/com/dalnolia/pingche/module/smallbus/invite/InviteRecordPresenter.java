/*
 * Loads one page of invite records for the condition's user from the small-bus driver API and
 * hands the result to the view. The request runs on an IO thread, and its outcome is delivered on
 * the main thread, bound to the activity's lifecycle. Success results go to showRecordRes. A
 * failed ApiResult and a thrown error both end in showError, which the activity uses to roll back
 * paging.
 */
package com.dalnolia.pingche.module.smallbus.invite;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.InviteRecordRes;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class InviteRecordPresenter extends InviteRecordContract.IInviteRecordPresenter {

  public InviteRecordPresenter(
      LifecycleProvider<Lifecycle.Event> lifecycleProvider,
      PausedHandler handler) {
    super(lifecycleProvider, handler);
  }

  @Override
  protected void destroy() {

  }

  @Override
  public void queryInviteRecord(InviteRecordCondition condition) {
    SmallBusApi.getDriverApi()
        .queryInviteRecord(condition.getUserId(), condition.index, condition.size)
        .subscribeOn(Schedulers.io())
        .onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .compose(mLifecycleProvider.<ApiResult<InviteRecordRes>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<InviteRecordRes>>() {
          @Override
          public void accept(ApiResult<InviteRecordRes> apiResult) throws Exception {
            if (apiResult.isSuccess()) {
              mView.showRecordRes(apiResult.data);
            } else {
              mView.showError(apiResult.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Thrown errors are turned into a message and take the same path as errors reported by
            // the server.
            mView.showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }

}
