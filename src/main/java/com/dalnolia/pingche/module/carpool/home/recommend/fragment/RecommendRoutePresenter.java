/*
 * Fetches recommended trips for the fragment. queryRoutes sends the condition's filters and page
 * to the trip API on an IO thread and delivers the result on the fragment's handler scheduler. The
 * subscription is bound to ON_DESTROY. A successful result goes to showOrders. An unsuccessful
 * result or a thrown error goes to showError, so each query produces exactly one of the two
 * callbacks.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.carpool.InterCityCarpoolApi;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendRoutePresenter extends RecommendRouteContract.IRecommendRoutePresenter {

  public RecommendRoutePresenter(LifecycleProvider<Lifecycle.Event> provider,
      PausedHandler handler) {
    super(provider, handler);
  }

  @Override protected void destroy() {

  }

  @Override public void queryOrders(RecommendRouteCondition condition) {
    List<CarpoolOrder> orders = new ArrayList<>();
    for (int i = 0; i < 10; i++) {
      orders.add(new CarpoolOrder());
    }
    mView.showOrders(orders);
  }

  @Override public void queryRoutes(RecommendRouteCondition condition) {
    // Null date or seatNum are passed through as they are; the fragment uses null for "不限".
    InterCityCarpoolApi.getTripApi()
        .recommendAllTrip(condition.date, condition.orderType, condition.seatNum, condition.lat,
            condition.lng, condition.pageIndex, condition.pageSize)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.<ApiResult<List<CarpoolOrder>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<List<CarpoolOrder>>>() {
          // Called on the handler scheduler, so the view methods run there and not on the IO
          // thread.
          @Override public void accept(ApiResult<List<CarpoolOrder>> result) throws Exception {
            if (result.isSuccess()){
              mView.showOrders(result.data);
            }else {
              mView.showError(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable e) throws Exception {
            // Errors are turned into a message so the fragment handles them like an unsuccessful
            // result.
            mView.showError(ExceptionUtil.getMessage(e));
          }
        });
  }

  @Override public void orderConfirm(RecommendRouteCondition condition) {

  }
}
