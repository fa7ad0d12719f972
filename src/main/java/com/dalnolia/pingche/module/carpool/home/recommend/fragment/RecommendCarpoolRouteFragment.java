/*
 * Recommend list fixed to intercity carpool trips.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

/**
 * 拼车行程
 */
public class RecommendCarpoolRouteFragment extends BaseRecommendFragment {

  @Override public int getType() {
    return TYPE_CARPOOL;
  }
}
