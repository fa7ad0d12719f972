/*
 * Implements the login screen's four network requests. Each method builds an API call from a
 * LoginCondition and runs it on the IO scheduler. It delivers the reply through a scheduler built
 * from the shared handler, except the recruit-area check, which uses the main thread, and stops at
 * ON_DESTROY. The ApiResult outcome is then mapped onto the view's success or failure callbacks.
 * Replies arrive asynchronously and in no fixed order.
 */
package com.dalnolia.pingche.module.login;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.apibean.Bus;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.body.login.LoginBody;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.utils.ExceptionUtil;
import com.dalnolia.pingche.utils.MD5Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LoginPresenter extends LoginContract.ILoginPresenter {

    public LoginPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    /**
     * 小巴接口签名
     */
    private String signSecret(String apiPath, String boxId, String phoneNum) {
        // Computes a two-round MD5 signature. For path "/reg_code/query", box id B and phone P,
        // round one hashes "/reg_code/query" + B + "phoneNum=" + P. If that yields digest H, round
        // two hashes the first seven characters of H, then B, then the rest of H. The first digest
        // must be at least seven characters long, or insert throws.
        StringBuilder sb = new StringBuilder();

        sb.append(apiPath);
        sb.append(boxId);
        sb.append("phoneNum");
        sb.append("=");
        sb.append(phoneNum);
        String md5 = MD5Utils.md5(sb.toString());
        // Empties the builder so that the box id is inserted into the digest alone, not into the
        // original text.
        sb.delete(0, sb.length());
        sb.append(md5);
        sb.insert(7, boxId);
        return MD5Utils.md5(sb.toString());
    }

    @Override
    public void getVerifyCode(final LoginCondition condition) {
        // apiPath and boxId only feed the signature; the request itself sends the phone number,
        // the signature and the type.
        String apiPath = "/reg_code/query";
        String boxId = "123";
        String sign = signSecret(apiPath, boxId, condition.phoneNumber);
        SmallBusApi.getDriverApi().getVerifyCode(condition.phoneNumber, sign, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            // Any type other than "sms" counts as voice. A null type throws here,
                            // and RxJava then passes that exception to the error consumer below.
                            if (condition.type.equals("sms")) {
                                mView.showCodeSuccess();
                            } else {
                                mView.showVoiceCodeSuccess();
                            }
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
    public void login(LoginCondition condition) {
        // Only phone number, code and bus number go into the request body; the type, keyword and
        // coordinates are not sent.
        LoginBody loginBody = new LoginBody();
        loginBody.phoneNum = condition.phoneNumber;
        loginBody.regCode = condition.code;
        loginBody.busNo = condition.busNo;
        SmallBusApi.getDriverApi().login(loginBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<User>>() {
                    @Override
                    public void accept(ApiResult<User> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLoginSuccess(result.data);
                        } else {
                            mView.showLoginFailed(result.getCode(), result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error carries no server result code, so 0 is passed as the
                        // code.
                        mView.showLoginFailed(0, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryBusNo(LoginCondition condition) {
        // Searches by keyword. An unsuccessful result and a thrown error both end in
        // showBusNoFailure, so the view has a single failure path.
        SmallBusApi.getCommonApi().queryBusNo(condition.keyword)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Bus>>>() {
                    @Override
                    public void accept(ApiResult<List<Bus>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showBusNoSuccess(result.data);
                        } else {
                            mView.showBusNoFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showBusNoFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void checkRecruitArea(LoginCondition condition) {
        // Unlike the other requests, this one buffers on backpressure and delivers on the main
        // thread directly instead of through the handler-based scheduler.
        SmallBusApi.getCommonApi().checkRecruitArea(condition.lat,condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if(result.isSuccess()){
                            mView.showRecruitAreaSuccess();
                        }else{
                            mView.showRecruitAreaFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying this consumer keeps RxJava from reporting the error as unhandled.
                    // Neither recruit-area callback runs, so on an error the view gets no reply at
                    // all.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored here
                    }
                });
    }
}
