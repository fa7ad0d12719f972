package com.dalnolia.pingche.bean.localbean;

import com.dalnolia.pingche.bean.BaseBean;

public class RouteNode extends BaseBean{
    /**
      status	int	是	状态：0:未知, 1:畅通, 2:缓行, 3:拥堵, 4:严重拥堵
     */

    public  int status ;
    public  String polyline ;//polyline	String	是	坐标点串

}
