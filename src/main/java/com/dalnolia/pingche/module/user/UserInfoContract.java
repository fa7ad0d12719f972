/*
 * Pairs the user-centre view with its presenter. Each presenter call answers on the view through
 * exactly one of its show methods or through showError.
 */
package com.dalnolia.pingche.module.user;

import androidx.lifecycle.Lifecycle;

import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.OrderMode;
import com.dalnolia.pingche.bean.apibean.UserInfo;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * The user centres (UserInfoActivity, SmallBusUserInfoActivity) and their presenter.
 */
public interface UserInfoContract {

    interface IUserInfoView extends AppBaseView<IUserInfoPresenter> {

        void showUserInfo(UserInfo userInfo);

        void showOrderMode(OrderMode orderMode);

        void showLogoutSuccess();
    }

    /**
     * The lifecycle provider and paused handler are passed up to the base presenter, which the
     * implementation uses to scope and deliver its calls.
     */
    abstract class IUserInfoPresenter extends AppBaseActivityPresenter<IUserInfoView> {
        public IUserInfoPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /** Today's figures of the driver; answers through showUserInfo or showError. */
        public abstract void queryUserInfo(int driverId);

        /**
         * Answers through showOrderMode or showError; the view shows a progress dialog before
         * calling it.
         */
        public abstract void queryOrderMode();

        /**
         * Answers through showLogoutSuccess or showError; the view owns clearing local state and
         * moving to login.
         */
        public abstract void logout();
    }
}
