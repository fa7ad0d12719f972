/*
 * Pairs the abstract presenter for the recommend screen with the view it reports to. The fragment
 * implements the view and creates RecommendRoutePresenter as the presenter. Queries take a
 * RecommendRouteCondition and answer through showOrders or showError; showError comes from the
 * base view interface, not from here. Order confirmation reports through showOrderSuccess or
 * showOrderFailed.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.base.AppBaseFragmentPresenter;
import com.dalnolia.pingche.base.AppBaseView;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;

import java.util.List;

/**
 * 推荐行程契约类
 */

public interface RecommendRouteContract {

  public abstract static class IRecommendRoutePresenter
      extends AppBaseFragmentPresenter<IRecommendRouteView> {

    public IRecommendRoutePresenter(LifecycleProvider<Lifecycle.Event> provider,
        PausedHandler handler) {
      super(provider, handler);
    }

    public abstract void queryOrders(RecommendRouteCondition condition);

    public abstract void queryRoutes(RecommendRouteCondition condition);

    /**
     * 确认乘车
     * @param condition 条件
     */
    public abstract void orderConfirm(RecommendRouteCondition condition);
  }

  public interface IRecommendRouteView extends AppBaseView<IRecommendRoutePresenter> {

    void showRoutes(List<CarpoolRecommendRoute> routes);

    void showOrders(List<CarpoolOrder> orders);

    /**
     * 订单预约成功
     */
    void showOrderSuccess(CarpoolOrder order);

    /**
     * 订单预约失败
     */
    void showOrderFailed(String message);
  }
}
