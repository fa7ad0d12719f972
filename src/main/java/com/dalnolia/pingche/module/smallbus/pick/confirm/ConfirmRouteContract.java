/*
 * Pairs the confirm-route screen's view callbacks with its presenter operations. Both presenter
 * methods take the shared ConfirmRouteCondition, and the activity reacts through the three view
 * methods plus showError.
 */
package com.dalnolia.pingche.module.smallbus.pick.confirm;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.CarpoolInfo;
import com.dalnolia.pingche.bean.apibean.PayInfo;

public interface ConfirmRouteContract {
    interface IConfirmRouteView extends AppBaseView<IConfirmRoutePresenter> {
        void showRouteInfoSuccess(CarpoolInfo carpoolInfo);

        void showRouteInfoFailed(String msg);

        void showMatchSuccess(PayInfo payInfo);
    }

    abstract class IConfirmRoutePresenter extends AppBaseActivityPresenter<IConfirmRouteView> {

        public IConfirmRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void confirm(ConfirmRouteCondition condition);

        /**
         * The activity calls this once the map loads and shows a progress dialog that
         * showRouteInfoSuccess, showRouteInfoFailed or showError later dismisses.
         */
        public abstract void queryRouteInfo(ConfirmRouteCondition condition);
    }
}
