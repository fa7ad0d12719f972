/*
 * Serializable wrapper holding a route as a list of LocationInfo points.
 */
package com.dalnolia.pingche.bean.localbean;

import java.util.List;

/**
 * Function:线路 结构体
 */
public class RouteResult extends BaseModel {

        public List<LocationInfo> routeList ;

        @Override
        public String toString() {
                // The list prints through each LocationInfo element's own toString.
                return "RouteResult{" +
                        "routeList=" + routeList +
                        '}';
        }
}
