/*
 * Carries search inputs on top of BaseCondition's fields: a keyword, a city name, a
 * longitude/latitude pair and an address.
 */
package com.dalnolia.pingche.module.carpool.home.search;

import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class SearchAddressCondition extends BaseCondition {
    public String keyword;
    public String cityName;
    public double lng;
    public double lat;
    public SearchAddress address;

}
