/*
 * Loads the appointment order list from SmallBusApi and reports it to the view. The request runs
 * on an io thread and its result is delivered on the main thread, so the view's methods always run
 * on the UI thread. Binding until ON_DESTROY ends the subscription when the activity is destroyed,
 * so no callback reaches a destroyed view.
 */
package com.dalnolia.pingche.module.user.smallbus.appoint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.AppointOrder;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AppointOrderPresenter extends AppointOrderContract.IAppointOrderPresenter {

    public AppointOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryOrders(AppointOrderCondition mCondition) {
        // onBackpressureDrop throws away items the main thread cannot yet take instead of
        // buffering them.
        SmallBusApi.getDriverApi().queryAppointmentOrderDetailList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AppointOrder>>>() {
                    @Override
                    public void accept(ApiResult<List<AppointOrder>> result) throws Exception {
                        // A response that arrives but is not successful is shown with the result's
                        // message, in the same way as a thrown error.
                        if (result.isSuccess()) {
                            mView.showOrdersSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors, such as network failures, are turned into display text by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
