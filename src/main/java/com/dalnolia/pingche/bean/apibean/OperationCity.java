/*
 * City where service runs, with its name, centre coordinates, identifying key and code, a level
 * and an id.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 开通城市信息
 */
public class OperationCity extends BaseBean{
    public String name; //城市名称
    public double lat; //城市中心点纬度
    public double lng; //城市中心点经度
    public String cityKey;
    public String code;
    public double level;
    public int cityId;
}
