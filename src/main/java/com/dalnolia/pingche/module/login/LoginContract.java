/*
 * Pairs the login screen's view interface with an abstract presenter. Each presenter request
 * reports back through a success callback and a failure callback on the view. The exception is the
 * verification-code request: its failures go to the base view's showError, and its success has
 * separate callbacks for text and voice delivery.
 */
package com.dalnolia.pingche.module.login;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.Bus;
import com.dalnolia.pingche.bean.apibean.User;

import java.util.List;

public interface LoginContract {

    interface ILoginView extends AppBaseView<ILoginPresenter> {
        /** 验证码发送成功 */
        void showCodeSuccess();

        /** 语音验证码发送成功 **/
        void showVoiceCodeSuccess();

        /** 展示登录成功 */
        void showLoginSuccess(User user);

        /** 展示登录失败 */
        void showLoginFailed(int code,String message);

        /** 车牌信息查询成功 */
        void showBusNoSuccess(List<Bus> data);

        /** 车牌信息查询失败 */
        void showBusNoFailure(String message);

        /** 判断招募区域成功 */
        void showRecruitAreaSuccess();

        /** 判断招募区域失败 */
        void showRecruitAreaFailed();
    }


    abstract class ILoginPresenter extends AppBaseActivityPresenter<ILoginView> {

        /**
         * Passes the lifecycle provider and handler to the base presenter. LoginPresenter uses
         * them to end requests at ON_DESTROY and to schedule delivery of results.
         */
        public ILoginPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /** 获取验证码 */
        public abstract void getVerifyCode(LoginCondition condition);

        /** 登录 */
        public abstract void login(LoginCondition condition);

        /** 车牌信息查询 */
        public abstract void queryBusNo(LoginCondition condition);

        /** 判断招募区域 */
        public abstract void checkRecruitArea(LoginCondition condition);
    }

}
