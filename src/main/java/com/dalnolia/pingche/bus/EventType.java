/*
 * Defines the integer codes that identify events posted on the event bus, and builds an event from
 * a code plus an optional payload object. Every constant below has a different value, so a
 * subscriber can tell events apart by switching on the code alone. The values sit in bands by
 * feature, for example 1000 to 1005 for route events, 2000 to 2004 for small-bus events and 10005
 * to 10010 for grab and assignment events.
 */
package com.dalnolia.pingche.bus;

import com.mdroid.lib.core.eventbus.EventBusEvent;

public class EventType extends EventBusEvent {

    public static final int TYPE_LOGIN = 100;
    public static final int TYPE_TOKEN_ERROR = 502;
    public static final int TYPE_LOGIN_OUT = 300;
    public static final int TYPE_ROUTE = 1001;
    public static final int TYPE_START = 1000;
    public static final int TYPE_PASSENGER = 1002;
    public static final int TYPE_CONNECTED = 1003;
    public static final int TYPE_ROUTE_CANCEL = 1004;
    public static final int TYPE_ROUTE_NAVI_CHANGED = 1005;
    public static final int TYPE_SCAN_RESULT = 2000;
    public static final int TYPE_SMALLBUS_EMPTY_DISPATCH = 2001;

    public static final int TYPE_SMALLBUS_BLUETOOTH_CONNECT = 2002;
    public static final int TYPE_SMALLBUS_BLUETOOTH_DISCONNECT = 2003;
    public static final int TYPE_SMALLBUS_NEW_APPOINT_ORDER = 2004;

    public static final int TYPE_AIRPORT_LINE_START = 3000;
    public static final int TYPE_AIRPORT_LINE_UPDATE = 3001;


    public static final int TYPE_CARPOOL_CANCEL_ORDER = 4000;
    //拼车新订单
    public static final int TYPE_CARPOOL_NEW_ORDER = 4001;
    public static final int TYPR_CARPOOL_REFRESH_HOME = 8000;

    public static final int TYPE_CITY_SELECTION_CHANGED = 6000;

    /**
     * 用户打开定位
     */
    public static final int TYPE_LOCATION_ENABLE = 70000;
    /**
     * 用户关闭定位
     */
    public static final int TYPE_LOCATION_DISABLE = 70001;

    //token处理
    public static final int TYPE_TOKEN_PROCESS = 8888;

    /**
     * TYPE_GRAP_SUCCESS and TYPE_CONNECT_STATUS use distinct codes, so a subscriber switching on the
     * code can tell those two events apart.
     */
    public static final int TYPE_ASSIGN_DRIVER_DISMISS = 10009;


    //后台委派给司机成功
    public static final int TYPE_CARPOOL_ASSIGN_DRIVE = 10008;
    //后台抢单成功
    public static final int TYPE_GRAP_SUCCESS = 10006;

    //后台委派订单抢单失败
    public static final int TYPE_GRAP_DISMISS = 10007;
    public static final int TYPE_GRAB = 10005;

    //服务连接状态
    public static final int TYPE_CONNECT_STATUS = 10010;

    /**
     * Events that carry only a code get a null payload, so a handler for such a code has no data
     * to read from the event.
     */
    public EventType(int type) {
        this(type, null);
    }

    /**
     * No check ties type to the constants here; any int reaches the base event unchanged.
     */
    public EventType(int type, Object data) {
        super(type, data);
    }

}
