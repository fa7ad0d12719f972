/*
 * Searchable place with coordinates, alias, station tag and city; the @Expose fields are the ones
 * Gson keeps when its builder honours that annotation, which leaves distance and time out.
 */
package com.dalnolia.pingche.bean.apibean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.dalnolia.pingche.bean.BaseBean;

/**
 * 搜索地点
 */

public class SearchAddress extends BaseBean {

    @Expose public String name = "";
    @Expose public double lat;
    @Expose public double lng;
    @Expose public String district;//详细地址
    @Expose public String alias;//别名
    public double distance;//距离
    @Expose public int stationId;
    @Expose public boolean systemStationTag;
    public long time;//历史记录新增时时间
    @Expose public String cityName="";
    /**
     * @return 展示地址
     */
    public String getAddress() {
        return name;
    }

    public String getAddress(String selectCityName){
        // In the selected city the bare name is shown; otherwise the city is prefixed, so city "A"
        // and name "B" give "A • B", and an empty cityName falls back to the name alone.
        if (cityName.equals(selectCityName)){
            return name;
        }else {
            return  TextUtils.isEmpty(cityName)?name:cityName+" • "+name;
        }
    }

    @Override
    public String toString() {
        return "SearchAddress{" +
                "name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", district='" + district + '\'' +
                ", alias='" + alias + '\'' +
                ", distance=" + distance +
                ", stationId=" + stationId +
                ", systemStationTag=" + systemStationTag +
                ", time=" + time +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
