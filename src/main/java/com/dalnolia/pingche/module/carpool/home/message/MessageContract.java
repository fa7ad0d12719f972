/*
 * Pairs the message screen's view callbacks with the presenter's two queries. The presenter
 * answers queryMessages through showMessage or showError, which comes from AppBaseView, and
 * answers queryOrder through showOrderDetail or showOrderDetailFailed.
 */
package com.dalnolia.pingche.module.carpool.home.message;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CarpoolMessage;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;

import java.util.List;

public interface MessageContract {
    interface IMessageView extends AppBaseView<IMessagePresenter> {
        void showMessage(List<CarpoolMessage> messages);

        void showOrderDetail(CarpoolOrder bean);

        void showOrderDetailFailed(String msg);
    }

    abstract class IMessagePresenter extends AppBaseActivityPresenter<IMessageView> {

        /**
         * The lifecycle provider and handler go straight to the base presenter; subclasses use the
         * provider to tie requests to the screen's lifetime.
         */
        public IMessagePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryMessages(MessageCondition condition);
        public abstract void queryOrder(MessageCondition condition);
    }
}
