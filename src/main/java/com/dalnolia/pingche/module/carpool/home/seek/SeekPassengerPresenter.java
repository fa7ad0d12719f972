/*
 * Runs the contract's three network calls with RxJava. Each call subscribes on the io scheduler,
 * delivers on the Android main thread, and is bound to the lifecycle until ON_DESTROY, so no
 * result reaches the view after the screen is destroyed. A result whose isSuccess is true goes to
 * the matching success callback. Failed results and thrown errors go to showError for searches and
 * to showOperationFailed for the cancel, with thrown errors turned into text by ExceptionUtil.
 */
package com.dalnolia.pingche.module.carpool.home.seek;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.carpool.SearchPassengerRes;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SeekPassengerPresenter extends SeekPassengerContract.ISeekPassengerPresenter {

    private Disposable mSearchDisposable;

    public SeekPassengerPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    /**
     * Disposes the held search subscription only if one is set and still active, then forgets it;
     * null or already disposed ones are left alone.
     */
    public void disposableSearch(){
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
    }

    @Override
    public void searchPassengers(SeekPassengerCondition condition) {
        // Sends carpoolRequestId with the current page index and size, so it suits FROM_MAIN,
        // where that id is filled in.
        InterCityCarpoolApi.getTripApi().searchPassengers(condition.carpoolRequestId,condition.pageIndex,condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<SearchPassengerRes>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SearchPassengerRes>>() {
                    @Override
                    public void accept(ApiResult<SearchPassengerRes> result) throws Exception {
                        // Server-side failures go through the same showError path as network
                        // errors, so the view rolls back paging the same way for both.
                        if (result.isSuccess())
                            mView.showSearchSuccess(result.data);
                        else
                            mView.showError(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void  searchMorePassengers(SeekPassengerCondition condition){
        // Sends linePlanId, the user id from BaseCondition, and the paging values. It serves
        // FROM_ROUTE, where linePlanId is filled in.
        InterCityCarpoolApi.getTripApi().searchOneMorePassengers(condition.linePlanId,condition.getUserId(),condition.pageIndex,condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<SearchPassengerRes>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SearchPassengerRes>>() {
                    @Override
                    public void accept(ApiResult<SearchPassengerRes> result) throws Exception {
                        if (result.isSuccess())
                            mView.showSearchSuccess(result.data);
                        else
                            mView.showError(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelRoute(SeekPassengerCondition condition) {
        // Uses only carpoolRequestId from the condition, with a fixed second argument of 2.
        InterCityCarpoolApi.getLinePlanApi().cancelOrderV2(condition.carpoolRequestId,2)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // The view's success handler closes the screen with RESULT_OK, and its
                        // failure handler only shows the message.
                        if (result.isSuccess())
                            mView.showCancelSuccess();
                        else
                            mView.showOperationFailed(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOperationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
