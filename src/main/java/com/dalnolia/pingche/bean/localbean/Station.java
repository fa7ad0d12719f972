package com.dalnolia.pingche.bean.localbean;

import com.dalnolia.pingche.bean.BaseBean;

public class Station extends BaseBean {
    public int stationId;
    public double lat;
    public double lng;
    public String stationName;
    /**
     * index gives the order in which the station is left, not its position in any list.
     */
    public int index;//离站顺序
    public int goOnNum;//goOnNum	int	是	上车人数
    public int getOffNum;//getOffNum	int	是	下车人数

}
