/*
 * Service area outline: an area id and its list of AreaPoint vertices, each numbered from 1 with a
 * longitude and latitude.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

import java.util.List;

/**
 * Description 服务区域配置信息
 */
public class ServiceArea extends BaseBean {

    public int areaId;
    public List<AreaPoint> areaList;

    public static class AreaPoint extends BaseBean {
        public int serialNum; //点的编号,从1开始
        public double longitude; //区域点的经度
        public double latitude; //区域点的纬度
    }

}
