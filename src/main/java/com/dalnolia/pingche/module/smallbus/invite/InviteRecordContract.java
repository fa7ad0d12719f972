/*
 * Declares the view and presenter roles for the invite-record screen. The presenter fetches one
 * page per condition and reports back through showRecordRes or the view's error callback.
 */
package com.dalnolia.pingche.module.smallbus.invite;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseActivityPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.apibean.InviteRecordRes;

public interface InviteRecordContract  {

  interface IInviteRecordView extends AppBaseView<IInviteRecordPresenter> {

    /**
     * Receives the total invite count together with one page of records.
     */
    void showRecordRes(InviteRecordRes res);
  }

  abstract class IInviteRecordPresenter extends AppBaseActivityPresenter<IInviteRecordView> {

    public IInviteRecordPresenter(
        LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
      super(lifecycleProvider, handler);
    }

    /**
     * Fetches the page named by condition.index and condition.size.
     */
    public abstract void queryInviteRecord(InviteRecordCondition condition);
  }

}
