/*
 * String keys for push handling: the TYPE_ values match the kinds documented for PushMessage.type
 * (bus, ping), and the EVENT_ values name event ids for GPS upload, line plans, driver actions,
 * passengers, routes, reminders, order grabbing, small-bus dispatch, carpool orders and airport
 * transfers.
 */
package com.dalnolia.pingche.bean.localbean;

public interface PushType {
    // 推送类型
    String TYPE_BUS = "bus";
    String TYPE_PING = "ping";
    /**
     * Pong is listed here though the PushMessage.type comment names only bus and ping.
     */
    String TYPE_PONG = "pong";

    // 业务类型
    String EVENT_GPS_UPLOAD = "gpsUpload";

    // 线路流程
    String EVENT_UPLOAD_LINE_PLAN = "driver_push_line_plan";

    // 司机行为
    String EVENT_DRIVER_MONITOR = "driver_action";

    // 乘客相关
    String EVENT_PASSENGER = "linePlanUpdate";

    // 路线相关
    String EVENT_ROUTE = "routeUpdate";

    // 提醒下一站
    String EVENT_START = "startRemind";

    // 抢单
    String EVENT_GRAP = "startGrabOrder";

    // 小巴空车调度线路
     String EVENT_SMALLBUS_EMPTY_DISPATCH = "b_empty_car_dispatch";
     /**
      * Shares the small-bus section with the empty-car dispatch key.
      */
     String EVENT_SMALLBUS_NEW_APPOINT_ORDER = "appointment_order_add";

    // 顺风车PUSH
    String EVENT_CARPOOL_NEW_ORDER = "b_carpool_come_new_order";
    String EVENT_CARPOOL_ASSIGN_DRIVER = "b_city_carpool_assign_driver";
    String EVENT_CARPOOL_CANCEL_ORDER = "citycarpool_cancel_order";

    //即将到达下一站PUSH
     String EVENT_ARRIVED_REMIND = "busArrivalRemind";

    //机场接送PUSH
     String EVENT_AIRPORT_LINE_START = "linePlanStart";
     String EVENT_AIRPORT_LINE_UPDATE = "linePlanInfoUpdate";
}
