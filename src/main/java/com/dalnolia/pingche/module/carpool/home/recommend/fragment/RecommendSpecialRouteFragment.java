/*
 * Recommend list fixed to special-car trips.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

/**
 * 专车行程
 */
public class RecommendSpecialRouteFragment extends BaseRecommendFragment {

  @Override public int getType() {
    return TYPE_SPECIAL;
  }
}
