/*
 * Runs the three user-centre requests the same way. Each call is made on the io scheduler and its
 * result is delivered through the paused handler. The subscription is bound to ON_DESTROY, so no
 * answer reaches the view after the screen is destroyed. An ApiResult that is not successful, or
 * whose data is null, becomes showError with the server message. A thrown error becomes showError
 * with ExceptionUtil's message.
 */
package com.dalnolia.pingche.module.user;

import androidx.lifecycle.Lifecycle;

import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.UserInfo;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Calls run on the io scheduler and answer through the paused handler until ON_DESTROY.
 */
public class UserInfoPresenter extends UserInfoContract.IUserInfoPresenter {

    public UserInfoPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void queryUserInfo(int driverId) {
        // The call runs on io and each result is handed to the screen's handler, so the view
        // callbacks run there. The ON_DESTROY binding stops delivery once the screen is gone, and
        // onBackpressureDrop discards items the consumer cannot take.
        SmallBusApi.getOrderApi().queryUserInfo(driverId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UserInfo>>() {
                    @Override
                    public void accept(ApiResult<UserInfo> result) throws Exception {
                        // Success alone is not enough, because the view dereferences the data
                        // straight away. A success with null data is shown as an error.
                        if (result.isSuccess() && result.data != null) {
                            mView.showUserInfo(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers network and parse failures, which carry no server message.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryOrderMode() {
        // Uses the driver API, while the user info call above uses the order API.
        SmallBusApi.getDriverApi().queryOrderMode()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderMode>>() {
                    @Override
                    public void accept(ApiResult<OrderMode> result) throws Exception {
                        if (result.isSuccess() && result.data != null) {
                            mView.showOrderMode(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void logout() {
        // The logout check carries no data, so the raw ApiResult is enough.
        SmallBusApi.getDriverApi().checkLogout()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // The server must accept the logout before the view clears local state; on
                        // a refusal the user stays logged in and sees the message.
                        if (result.isSuccess()) {
                            mView.showLogoutSuccess();
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
