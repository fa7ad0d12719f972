/*
 * Groups a list of city names under one header id and key.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * <p/>
 * 所有城市
 */
public class AllCity extends BaseBean {

    public int headerId;

    public String cityKey;

    public List<String> cityNames;
}
