/*
 * Query parameters for city lookups: a search keyword and a latitude/longitude position.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class AllCitySelectCondition extends BaseCondition {

    public String keyword;
    public double lat;
    public double lng;

}
