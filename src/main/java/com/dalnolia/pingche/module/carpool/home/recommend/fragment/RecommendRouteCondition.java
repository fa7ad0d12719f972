/*
 * Mutable filter and paging state that the recommend fragment edits and the presenter sends with
 * each route query.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.fragment;

import com.dalnolia.pingche.bean.carpool.CarpoolRecommendRoute;
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

/**
 * 条件
 */
public class RecommendRouteCondition extends BaseCondition {

  public int orderType;
  public Integer seatNum;//座位数 可不传入
  public double lat;
  public double lng;
  public String date;
  /**
   * The selected dialog entry; date holds its formatted day.
   */
  public PickTime pickTime;
  public int pageIndex = 1;
  public int pageSize = 10;
  public CarpoolRecommendRoute route;
}
