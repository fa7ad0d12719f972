/*
 * Holds the inputs for the route-info presenter: start and end for the end-station check, keyword
 * with lat and lng strings for address search, and latitude and longtitude for current-location
 * lookups.
 */
package com.dalnolia.pingche.module.smallbus.pick.info;

import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class RouteInfoCondition extends BaseCondition {
  public SearchAddress start;
  public SearchAddress end;
  public String lat;
  public String lng;
  public double latitude;
  public double longtitude;
  public int searchCurrentLocationType;
  public String keyword;
}
