/*
 * Passenger orders join a driver trip in state.carpoolOrders through linePlanId, driverId and
 * driverRequestId. Most writes end in updateTrip, which recounts the trip's passengers and price
 * and sets the trip's status from its orders. Taking an order checks that it is still free and
 * that the trip has seats, with an orderType 10 order needing an empty trip, and then gives it a
 * ticket id. The v2 calls move one order through its statuses with step. The v1 calls run a whole
 * line plan, all pickups in time order before all drop-offs, always at the first point not yet
 * done. push creates a random order near the driver, or a passenger cancellation, and sends it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.*;

/**
 * Stands in for the app's backend: intercity carpool (intercityCarpool/…) for bizType 6 drivers.
 * carpoolOrders holds passenger orders (orderManType 10; status 0 waiting, 1 taken, 2 driver at the
 * pickup, 3 on board, 5 done, 4 cancelled) and driver trips (orderManType 20; one line plan each,
 * status 0 open, 1 running, 5 done, 4 cancelled). Money in fen; orderPrice includes thanksFee.
 */
final class CarpoolRoutes {
    private static final String T = "intercityCarpool/trip/", L = "intercityCarpool/linePlan/";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final BackendServer srv;

    CarpoolRoutes(BackendServer srv) {
        this.srv = srv;
        srv.post(T + "v2/orderConfirm", this::orderConfirm);
        srv.post(T + "v2/orderOneMore", this::orderOneMore);
        srv.get(T + "v2/searchOneMorePassengers", r -> search(r.driver, planTrip(r.driver, r.ql("linePlanId"), false), r.qi("pageIndex"), r.qi("pageSize")));
        srv.get(T + "v2/searchPassengers", r -> search(r.driver, myTrip(r.driver, r.ql("carpoolRequestId")), r.qi("pageIndex"), r.qi("pageSize")));
        srv.post(T + "v2/publishTrip", this::publish);
        srv.get(T + "v2/recommendAllOrders", this::recommend);
        srv.get(T + "v2/orders", this::orders);
        srv.get(T + "v2/orderDetail", this::orderDetail);
        srv.get(T + "v2/homepage", this::homepage);
        srv.get(T + "intercityCarpoolTripDetail", r -> linePlan(planTrip(r.driver, r.ql("linePlanId"), false)));
        srv.get(T + "v2/querySystemMessage", this::messages);
        srv.get(T + "v2/checkExistNewSystemMessage", r -> {
            for (JsonObject m : objs(srv.state, "messages")) if (l(m, "driverId") == l(r.driver, "driverId") && i(m, "readStatus") == 0) return obj("existNewMessage", 2);
            return obj("existNewMessage", 1);
        });
        srv.get(T + "v2/queryOperationTime", r -> {
            JsonObject c = srv.nearestCity(r.qd("lat"), r.qd("lng"), true);
            return obj("startTime", s(c, "startTime"), "endTime", s(c, "endTime"), "curTime", time(System.currentTimeMillis(), TIME));
        });
        srv.get(L + "v2/arrivalStationInRange", this::inRange);
        srv.get(L + "v2/arrivalOnStation", r -> step(r.driver, mine(r.driver, r.ql("carpoolRequestId")), 1));
        srv.get(L + "v2/confirmPassengerGetOn", r -> step(r.driver, mine(r.driver, r.ql("carpoolRequestId")), 2));
        srv.get(L + "v2/arrivalOffStation", r -> step(r.driver, mine(r.driver, r.ql("carpoolRequestId")), 3));
        srv.get(L + "v2/cancelOrderDetail", r -> cancelDetail(r.driver, mine(r.driver, r.ql("carpoolRequestId"))));
        srv.get(L + "v2/cancelOrder", r -> cancel(r.driver, r.ql("carpoolRequestId"), r.qi("cancelRoleType")));
        srv.get(L + "cancelOrderDetail", r -> cancelDetail(r.driver, byTicket(r)));
        srv.get(L + "cancelOrder", r -> cancel(r.driver, r.ql("requestId") != 0 ? r.ql("requestId") : l(byTicket(r), "carpoolRequestId"), r.qi("cancelRoleType")));
        srv.get(L + "queryDriverBusRouteInfo", this::routeInfo);
        srv.get(L + "depart", this::depart);
        srv.get(L + "goToNextStation", this::goToNext);
        srv.get(L + "arrivalStation", this::arrivalStation);
        srv.get(L + "confirmPassengerGetOn", this::confirmGetOn);
        srv.get(L + "arrivalStationInRange", this::inRangeV1);
    }

    // ---- orders and trips

    private static boolean isTrip(JsonObject o) {
        return i(o, "orderManType") == 20;
    }

    private static boolean active(JsonObject o) {
        return i(o, "status") >= 1 && i(o, "status") <= 3;
    }

    private JsonObject order(long id) {
        JsonObject o = find(srv.state, "carpoolOrders", "carpoolRequestId", id);
        if (o == null) throw new ApiError(10070, "订单不存在");
        return o;
    }

    /** A passenger order this driver has taken and that is not cancelled. */
    private JsonObject mine(JsonObject d, long id) {
        JsonObject o = order(id);
        if (isTrip(o) || l(o, "driverId") != l(d, "driverId")) throw new ApiError(10070, "订单不存在");
        if (i(o, "status") == 4) throw new ApiError(10074, "乘客已取消订单");
        return o;
    }

    private JsonObject myTrip(JsonObject d, long id) {
        JsonObject o = order(id);
        if (!isTrip(o) || l(o, "driverId") != l(d, "driverId")) throw new ApiError(10070, "行程不存在");
        return o;
    }

    private JsonObject planTrip(JsonObject d, long linePlanId, boolean change) {
        JsonObject o = tripOnPlan(d, linePlanId);
        if (o == null) throw new ApiError(10037, "行程不存在或已结束");
        if (change && i(o, "status") >= 4) throw new ApiError(10037, "行程已结束");
        return o;
    }

    /** The driver's trip on the line plan, or null. */
    private JsonObject tripOnPlan(JsonObject d, long linePlanId) {
        for (JsonObject o : objs(srv.state, "carpoolOrders")) {
            if (isTrip(o) && l(o, "linePlanId") == linePlanId && l(o, "driverId") == l(d, "driverId")) return o;
        }
        return null;
    }

    private JsonObject tripOf(JsonObject o) {
        return l(o, "driverRequestId") == 0 ? null : find(srv.state, "carpoolOrders", "carpoolRequestId", l(o, "driverRequestId"));
    }

    private List<JsonObject> planOrders(JsonObject trip) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(srv.state, "carpoolOrders")) {
            if (!isTrip(o) && l(o, "linePlanId") == l(trip, "linePlanId") && l(o, "driverId") == l(trip, "driverId")) list.add(o);
        }
        Collections.sort(list, Comparator.comparing(o -> s(o, "chooseEarliestTime")));
        return list;
    }

    private int surplus(JsonObject trip) {
        int used = 0;
        for (JsonObject o : planOrders(trip)) {
            if (active(o) && i(o, "orderType") == 10) return 0;
            if (active(o)) used += i(o, "passenageNum");
        }
        return Math.max(0, i(trip, "seatNum") - used);
    }

    private void updateTrip(JsonObject trip) {
        if (trip == null || i(trip, "status") == 4) return;
        boolean running = false, done = false;
        int passengers = 0, price = 0;
        for (JsonObject o : planOrders(trip)) {
            running |= active(o);
            done |= i(o, "status") == 5;
            if (active(o) || i(o, "status") == 5) {
                passengers += i(o, "passenageNum");
                price += i(o, "orderPrice");
            }
        }
        put(trip, "status", running ? 1 : done ? 5 : flag(trip, "published") ? 0 : 4);
        put(trip, "passenageNum", passengers);
        put(trip, "totalPrice", price);
    }

    /** Orders waiting for a driver that this driver may take. */
    private List<JsonObject> pool(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        String now = time(System.currentTimeMillis(), TIME);
        for (JsonObject o : objs(srv.state, "carpoolOrders")) {
            if (!isTrip(o) && i(o, "status") == 0 && !o.has("driverId") && s(o, "chooseLatestTime").compareTo(now) > 0
                    && (i(o, "assignDriver") != 2 || l(o, "assignDriverId") == l(d, "driverId"))) list.add(o);
        }
        return list;
    }

    /** Orders taken by the driver and not finished. */
    int openOrders(JsonObject d) {
        int n = 0;
        for (JsonObject o : objs(srv.state, "carpoolOrders")) if (!isTrip(o) && l(o, "driverId") == l(d, "driverId") && active(o)) n++;
        return n;
    }

    /** The order as the app's CarpoolOrder bean reads it. */
    private JsonObject view(JsonObject o, boolean withSameTrip) {
        JsonObject v = o.deepCopy();
        put(v, "startPointName", s(o.getAsJsonObject("startPoint"), "pointName"));
        put(v, "endPointName", s(o.getAsJsonObject("endPoint"), "pointName"));
        v.add("sameTripOrders", new JsonArray());
        if (isTrip(o)) {
            put(v, "cityCarpoolRequestId", l(o, "carpoolRequestId"));
            put(v, "surplusSeatNum", surplus(o));
            put(v, "noMoreSeat", surplus(o) == 0 ? 2 : 1);
            return v;
        }
        put(v, "totalPrice", i(o, "orderPrice"));
        JsonObject trip = tripOf(o);
        if (trip != null) {
            put(v, "noMoreSeat", surplus(trip) == 0 ? 2 : 1);
            put(v, "seatNum", i(trip, "seatNum"));
            put(v, "surplusSeatNum", surplus(trip));
            if (withSameTrip) for (JsonObject x : planOrders(trip)) if (x != o) v.getAsJsonArray("sameTripOrders").add(view(x, false));
        }
        return v;
    }

    private static String degree(double km) {
        return Math.max(40, Math.min(99, Math.round(99 - km))) + "%";
    }

    /** How well an order fits a trip: the distances between their starts and their ends. */
    private static String degree(JsonObject trip, JsonObject o) {
        return degree((meters(trip.getAsJsonObject("startPoint"), o.getAsJsonObject("startPoint"))
                + meters(trip.getAsJsonObject("endPoint"), o.getAsJsonObject("endPoint"))) / 1000);
    }

    private static JsonObject withDegree(JsonObject v, String degree) {
        put(v, "matchDegree", degree);
        put(v, "isShowConvenientIndex", true);
        return v;
    }

    private void checkFree(JsonObject d, JsonObject o) {
        if (isTrip(o)) throw new ApiError(10070, "订单不存在");
        if (i(o, "status") == 4) throw new ApiError(10074, "乘客已取消订单");
        if (i(o, "status") != 0 || o.has("driverId") || i(o, "assignDriver") == 2 && l(o, "assignDriverId") != l(d, "driverId")) {
            throw new ApiError(10071, "订单已被其他司机接走");
        }
    }

    private void take(JsonObject d, JsonObject trip, JsonObject o) {
        boolean empty = true;
        for (JsonObject x : planOrders(trip)) empty &= !active(x);
        if (surplus(trip) < i(o, "passenageNum") || i(o, "orderType") == 10 && !empty) throw new ApiError(10072, "座位不足");
        put(o, "status", 1);
        put(o, "driverId", l(d, "driverId"));
        put(o, "linePlanId", l(trip, "linePlanId"));
        put(o, "driverRequestId", l(trip, "carpoolRequestId"));
        put(o, "ticketId", srv.nextId());
        put(o, "forecastArriveTime", s(o, "chooseEarliestTime"));
        updateTrip(trip);
    }

    private Object orderConfirm(Req r) {
        JsonObject d = r.driver, o = order(l(r.body, "carpoolRequestId"));
        checkFree(d, o);
        JsonObject trip = l(r.body, "driverRequestId") != 0 ? myTrip(d, l(r.body, "driverRequestId")) : null;
        if (trip != null && i(trip, "status") >= 4) throw new ApiError(10037, "行程已结束");
        if (trip == null) {
            long id = srv.nextId();
            trip = obj("carpoolRequestId", id, "cityCarpoolRequestId", id, "orderManType", 20, "orderType", i(o, "orderType"), "status", 0,
                    "driverId", l(d, "driverId"), "linePlanId", srv.nextId(), "seatNum", i(srv.bus(d), "seatNum"),
                    "chooseEarliestTime", s(o, "chooseEarliestTime"), "chooseLatestTime", s(o, "chooseLatestTime"),
                    "startPoint", o.get("startPoint").deepCopy(), "startPointCityName", s(o, "startPointCityName"),
                    "endPoint", o.get("endPoint").deepCopy(), "endPointCityName", s(o, "endPointCityName"));
            srv.state.getAsJsonArray("carpoolOrders").add(trip);
        }
        take(d, trip, o);
        return view(o, true);
    }

    private Object orderOneMore(Req r) {
        JsonObject d = r.driver, o = order(l(r.body, "carpoolRequestId"));
        if (i(r.body, "driverId") != 0 && l(r.body, "driverId") != l(d, "driverId")) throw new ApiError(10069, "司机信息不符");
        JsonObject trip = planTrip(d, l(r.body, "linePlanId"), true);
        checkFree(d, o);
        take(d, trip, o);
        return view(o, true);
    }

    private Object publish(Req r) {
        JsonObject d = r.driver, b = r.body, sp = b.getAsJsonObject("startPoint"), ep = b.getAsJsonObject("endPoint");
        if (sp == null || ep == null) throw new ApiError(10002, "请选择起点和终点");
        int seats = i(b, "seatNum");
        if (seats <= 0 || seats > i(srv.bus(d), "seatNum")) throw new ApiError(10072, "座位数不正确");
        // The app sends "yyyy-MM-dd HH:mm" (seconds are accepted too).
        long from = parseMinutes(s(b, "chooseEarliestTime")), to = parseMinutes(s(b, "chooseLatestTime"));
        if (to < from) throw new ApiError(10076, "出发时间范围不正确");
        if (to < System.currentTimeMillis()) throw new ApiError(10076, "出发时间已过");
        long id = srv.nextId();
        JsonObject start = sp.deepCopy(), end = ep.deepCopy();
        put(start, "pointAttr", 0);
        put(end, "pointAttr", 1);
        JsonObject trip = obj("carpoolRequestId", id, "cityCarpoolRequestId", id, "orderManType", 20, "orderType", 20, "status", 0, "published", true,
                "driverId", l(d, "driverId"), "linePlanId", srv.nextId(), "seatNum", seats, "chooseEarliestTime", time(from, TIME),
                "chooseLatestTime", time(to, TIME), "startPoint", start, "endPoint", end,
                "startPointCityName", s(srv.nearestCity(dbl(sp, "lat"), dbl(sp, "lng"), false), "name"),
                "endPointCityName", s(srv.nearestCity(dbl(ep, "lat"), dbl(ep, "lng"), false), "name"), "passenageNum", 0, "totalPrice", 0);
        srv.state.getAsJsonArray("carpoolOrders").add(trip);
        return view(trip, false);
    }

    private static long parseMinutes(String text) {
        return parse(text != null && text.length() == 16 ? text + ":00" : text, TIME);
    }

    private Object search(JsonObject d, JsonObject trip, int pageIndex, int pageSize) {
        List<JsonObject> list = new ArrayList<>();
        int seats = surplus(trip);
        for (JsonObject o : pool(d)) {
            String deg = degree(trip, o);
            if (i(o, "passenageNum") <= seats && Integer.parseInt(deg.replace("%", "")) >= 60) list.add(withDegree(view(o, false), deg));
        }
        Collections.sort(list, Comparator.comparing((JsonObject o) -> s(o, "matchDegree")).reversed());
        int size = pageSize > 0 ? pageSize : 10;
        return obj("driverCarpoolTripRes", view(trip, false), "interCityTrips", page(list, (Math.max(1, pageIndex) - 1) * size, size));
    }

    private Object recommend(Req r) {
        double lat = r.qd("lat"), lng = r.qd("lng");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : pool(r.driver)) {
            if ((r.qi("orderType") == 0 || i(o, "orderType") == r.qi("orderType")) && (!r.has("date") || s(o, "chooseEarliestTime").startsWith(r.q("date")))
                    && (!r.has("seatNum") || i(o, "passenageNum") <= r.qi("seatNum"))) {
                list.add(withDegree(view(o, false), degree(meters(lat, lng, o.getAsJsonObject("startPoint")) / 1000)));
            }
        }
        Collections.sort(list, Comparator.comparingDouble(o -> meters(lat, lng, o.getAsJsonObject("startPoint"))));
        int size = r.qi("pageSize") > 0 ? r.qi("pageSize") : 10;
        return page(list, (Math.max(1, r.qi("pageIndex")) - 1) * size, size);
    }

    /** index is an offset into the finished orders (what the order list sends). */
    private Object orders(Req r) {
        JsonArray processing = new JsonArray();
        List<JsonObject> finished = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : objs(srv.state, "carpoolOrders")) if (!isTrip(o) && l(o, "driverId") == l(r.driver, "driverId")) all.add(o);
        Collections.sort(all, Comparator.comparing(o -> s(o, "chooseEarliestTime")));
        for (JsonObject o : all) {
            if (active(o)) processing.add(view(o, false));
            else if (i(o, "status") >= 4) finished.add(0, view(o, false));
        }
        return obj("processingOrders", processing, "complatedOrders", page(finished, r.qi("index"), r.qi("size") > 0 ? r.qi("size") : 10));
    }

    private Object orderDetail(Req r) {
        JsonObject d = r.driver, o = order(r.ql("carpoolRequestId")), v = view(o, true);
        JsonObject trip = r.ql("driverRequestId") != 0 ? find(srv.state, "carpoolOrders", "carpoolRequestId", r.ql("driverRequestId")) : null;
        if (trip != null && (!isTrip(trip) || l(trip, "driverId") != l(d, "driverId"))) trip = null;
        // an order not on a trip yet: the driver's orders on the trip or line plan it would join
        JsonObject joins = trip != null ? trip : tripOnPlan(d, r.ql("linePlanId"));
        if (joins != null && !isTrip(o) && tripOf(o) == null) for (JsonObject x : planOrders(joins)) v.getAsJsonArray("sameTripOrders").add(view(x, false));
        JsonObject pos = d.getAsJsonObject("position");
        if (trip != null) withDegree(v, degree(trip, o));
        else if (pos != null && !isTrip(o)) withDegree(v, degree(meters(pos, o.getAsJsonObject("startPoint")) / 1000));
        if (isTrip(o)) return v;
        JsonArray route = new JsonArray();
        if (trip != null) route.add(routePoint(trip.getAsJsonObject("startPoint"), 0, 1));
        route.add(routePoint(o.getAsJsonObject("startPoint"), 0, 0));
        route.add(routePoint(o.getAsJsonObject("endPoint"), 1, 0));
        if (trip != null) route.add(routePoint(trip.getAsJsonObject("endPoint"), 1, 1));
        v.add("routeVOs", route);
        return v;
    }

    private static JsonObject routePoint(JsonObject p, int attr, int driver) {
        return obj("routeName", s(p, "pointName"), "pointName", s(p, "pointName"), "lat", dbl(p, "lat"), "lng", dbl(p, "lng"), "pointAttr", attr,
                "isDriverPoint", driver, "location", obj("lat", dbl(p, "lat"), "lng", dbl(p, "lng")));
    }

    private Object homepage(Req r) {
        JsonObject d = r.driver;
        double lat = r.qd("lat"), lng = r.qd("lng");
        List<JsonObject> pending = new ArrayList<>(), recommend = new ArrayList<>();
        JsonArray trips = new JsonArray();
        for (JsonObject o : objs(srv.state, "carpoolOrders")) {
            if (l(o, "driverId") != l(d, "driverId")) continue;
            if (isTrip(o) && i(o, "status") <= 1) trips.add(view(o, false));
            if (isTrip(o) ? i(o, "status") == 0 : active(o)) pending.add(view(o, false));
        }
        Collections.sort(pending, Comparator.comparing(o -> s(o, "chooseEarliestTime")));
        for (JsonObject o : pool(d)) recommend.add(withDegree(view(o, false), degree(meters(lat, lng, o.getAsJsonObject("startPoint")) / 1000)));
        Collections.sort(recommend, Comparator.comparingDouble(o -> meters(lat, lng, o.getAsJsonObject("startPoint"))));
        return obj("driverPendingOrdersRes", arr(pending), "recommendOrdersRes", page(recommend, 0, 10), "driverCarpoolTripResList", trips,
                "interCityTrips", new JsonArray());
    }

    /** index is a page number from 0; the messages listed are read from then on. */
    private Object messages(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objs(srv.state, "messages")) if (l(m, "driverId") == l(r.driver, "driverId")) list.add(m);
        Collections.sort(list, Comparator.comparing((JsonObject m) -> s(m, "createTime")).reversed());
        int size = r.qi("size") > 0 ? r.qi("size") : 10;
        JsonArray a = page(list, r.qi("index") * size, size).deepCopy();
        for (int k = r.qi("index") * size; k < list.size() && k < (r.qi("index") + 1) * size; k++) put(list.get(k), "readStatus", 1);
        return a;
    }

    // ---- serving an order (v2)

    private Object inRange(Req r) {
        JsonObject o = mine(r.driver, r.ql("carpoolRequestId"));
        if (i(o, "status") != 1) throw new ApiError(10073, "订单状态已变更，请刷新");
        double m = meters(r.qd("lat"), r.qd("lng"), o.getAsJsonObject("startPoint"));
        if (m > 500) throw new ApiError(10075, "距离乘客上车点" + Math.round(m) + "米，超过500米");
        return obj("isAllowRange", 1, "viaPointType", 0);
    }

    /** 1 taken → 2 at the pickup → 3 on board → 5 done (paid into the wallet). */
    private JsonObject step(JsonObject d, JsonObject o, int from) {
        if (i(o, "status") != from) throw new ApiError(10073, "订单状态已变更，请刷新");
        put(o, "status", from == 3 ? 5 : from + 1);
        String now = time(System.currentTimeMillis(), TIME);
        if (from == 1) put(o, "actualArriveTime", now);
        if (from == 3) {
            int fen = i(o, "orderPrice");
            put(o, "chargePrice", fen);
            put(o, "forecastArriveOffStopTime", now);
            srv.users.finishOrder(d, String.valueOf(l(o, "carpoolRequestId")), s(o.getAsJsonObject("startPoint"), "pointName"),
                    s(o.getAsJsonObject("endPoint"), "pointName"), fen / 100.0, fen / 100.0, 2, i(o, "passenageNum"));
        }
        updateTrip(tripOf(o));
        return view(o, true);
    }

    private static boolean noShow(JsonObject o) {
        return i(o, "status") == 2 && System.currentTimeMillis() - parse(s(o, "actualArriveTime"), TIME) >= 600000;
    }

    private Object cancelDetail(JsonObject d, JsonObject o) {
        int today = 0;
        for (JsonObject c : objs(d, "cancelLog")) if (l(c, "at") >= dayStart(System.currentTimeMillis())) today++;
        return obj("responsibility", noShow(o) ? 2 : 1, "cancelNum", today, "canCancellOrder", i(o, "status") == 1 || i(o, "status") == 2 ? 1 : 0);
    }

    /** Cancels a taken order (the driver: 30 without fault, 40 at fault) or a whole trip. */
    private Object cancel(JsonObject d, long id, int role) {
        JsonObject o = order(id);
        if (isTrip(o)) {
            JsonObject trip = myTrip(d, id);
            for (JsonObject x : planOrders(trip)) {
                if (!active(x)) continue;
                put(x, "status", 0);
                for (String k : new String[]{"driverId", "linePlanId", "driverRequestId", "ticketId", "actualArriveTime"}) x.remove(k);
            }
            put(trip, "status", 4);
            return null;
        }
        o = mine(d, id);
        if (i(o, "status") != 1 && i(o, "status") != 2) throw new ApiError(10073, "订单当前不能取消");
        put(o, "cancelStatus", role == 1 ? 50 : noShow(o) ? 30 : 40);
        put(o, "status", 4);
        objs(d, "cancelLog");
        d.getAsJsonArray("cancelLog").add(obj("at", System.currentTimeMillis(), "carpoolRequestId", id));
        updateTrip(tripOf(o));
        return null;
    }

    private JsonObject byTicket(Req r) {
        for (JsonObject o : planOrders(planTrip(r.driver, r.ql("linePlanId"), false))) if (l(o, "ticketId") == r.ql("ticketId")) return o;
        throw new ApiError(10070, "订单不存在");
    }

    // ---- running a whole line plan (v1): pickups in time order, then drop-offs

    private List<JsonObject> points(JsonObject trip) {
        List<JsonObject> on = new ArrayList<>(), off = new ArrayList<>();
        for (JsonObject o : planOrders(trip)) {
            if (i(o, "status") == 4) continue;
            on.add(point(o, "startPoint", 0));
            off.add(point(o, "endPoint", 1));
        }
        on.addAll(off);
        for (int k = 0; k < on.size(); k++) put(on.get(k), "sortNum", k);
        return on;
    }

    private static JsonObject point(JsonObject o, String which, int attr) {
        JsonObject p = o.getAsJsonObject(which);
        return obj("id", (attr == 0 ? "on-" : "off-") + l(o, "carpoolRequestId"), "pointName", s(p, "pointName"), "routeName", s(p, "pointName"),
                "lat", dbl(p, "lat"), "lng", dbl(p, "lng"), "stationId", i(p, "stationId"), "pointAttr", attr, "isDriverPoint", 0,
                "location", obj("lat", dbl(p, "lat"), "lng", dbl(p, "lng")), "orderId", l(o, "carpoolRequestId"));
    }

    private boolean done(JsonObject point) {
        int st = i(order(l(point, "orderId")), "status");
        return i(point, "pointAttr") == 0 ? st >= 3 : st == 5;
    }

    private JsonObject current(List<JsonObject> points) {
        for (JsonObject p : points) if (!done(p)) return p;
        return null;
    }

    private static String passengerInfo(JsonObject o) {
        String phone = s(o, "phoneNum");
        return (phone != null && phone.length() == 11 ? "尾号" + phone.substring(7) + " " : "") + i(o, "passenageNum") + "人";
    }

    /** The trip as the app's CarpoolLinePlan bean reads it. */
    private JsonObject linePlan(JsonObject trip) {
        List<JsonObject> pts = points(trip), orders = planOrders(trip);
        JsonObject cur = current(pts), pre = null, tips = null;
        for (JsonObject p : pts) if (p != cur && done(p) && (cur == null || l(p, "sortNum") < l(cur, "sortNum"))) pre = p;
        boolean departed = flag(trip, "departed");
        if (cur != null) {
            JsonObject o = order(l(cur, "orderId"));
            boolean heading = s(cur, "id").equals(s(trip, "heading")), on = i(cur, "pointAttr") == 0;
            int status = !departed ? 0 : on ? (i(o, "status") == 2 ? 2 : heading ? 1 : 5) : heading ? 3 : 4;
            tips = obj("status", status, "stationName", s(cur, "pointName"), "passengerInfo", passengerInfo(o),
                    "forecastArriveTime", s(o, on ? "chooseEarliestTime" : "chooseLatestTime"), "actualArriveTime", s(o, "actualArriveTime"),
                    "isLastStation", cur == pts.get(pts.size() - 1) ? 1 : 0, "stationId", i(cur, "stationId"), "price", i(o, "orderPrice"));
        }
        int total = 0, price = 0;
        JsonArray views = new JsonArray();
        for (JsonObject o : orders) {
            views.add(view(o, false));
            if (i(o, "status") != 4) {
                total += i(o, "passenageNum");
                price += i(o, "orderPrice");
            }
        }
        return obj("status", i(trip, "status"), "identityCode", String.valueOf(l(trip, "linePlanId") % 10000), "remingMes", cur == null ? "行程已结束" : "下一站：" + s(cur, "pointName"),
                "currentTipsInfo", tips, "nextStation", cur, "lineplanStatus", cur != null ? (departed ? 1 : 0) : pts.isEmpty() ? 3 : 2,
                "lineplanTime", s(trip, "chooseEarliestTime"), "nextPointInfo", cur, "prePointInfo", pre, "pointInfos", arr(pts),
                "driverCarpoolTripRes", view(trip, false), "interCityTrips", obj("orderType", i(trip, "orderType"), "seatNum", i(trip, "seatNum"),
                        "totalPassenageNum", total, "totalPrice", price, "intercityOrders", views));
    }

    private JsonObject running(Req r) {
        JsonObject trip = planTrip(r.driver, r.ql("linePlanId"), true);
        if (!flag(trip, "departed")) throw new ApiError(10073, "行程尚未出发");
        return trip;
    }

    private JsonObject currentOrThrow(JsonObject trip) {
        JsonObject cur = current(points(trip));
        if (cur == null) throw new ApiError(10073, "行程已完成");
        return cur;
    }

    private Object depart(Req r) {
        JsonObject trip = planTrip(r.driver, r.ql("linePlanId"), true);
        if (flag(trip, "departed")) throw new ApiError(10073, "行程已出发");
        put(trip, "departed", true);
        put(trip, "heading", s(currentOrThrow(trip), "id"));
        return linePlan(trip);
    }

    private Object goToNext(Req r) {
        JsonObject trip = running(r);
        put(trip, "heading", s(currentOrThrow(trip), "id"));
        return linePlan(trip);
    }

    private Object arrivalStation(Req r) {
        JsonObject trip = running(r), cur = currentOrThrow(trip);
        step(r.driver, order(l(cur, "orderId")), i(cur, "pointAttr") == 0 ? 1 : 3);
        trip.remove("heading");
        return linePlan(trip);
    }

    private Object confirmGetOn(Req r) {
        JsonObject trip = running(r), cur = currentOrThrow(trip);
        if (i(cur, "pointAttr") != 0) throw new ApiError(10073, "订单状态已变更，请刷新");
        step(r.driver, order(l(cur, "orderId")), 2);
        trip.remove("heading");
        return linePlan(trip);
    }

    private Object inRangeV1(Req r) {
        JsonObject cur = currentOrThrow(planTrip(r.driver, r.ql("linePlanId"), true));
        return obj("isAllowRange", meters(r.qd("lat"), r.qd("lng"), cur) <= 500 ? 1 : 0, "viaPointType", i(cur, "pointAttr"));
    }

    private Object routeInfo(Req r) {
        List<JsonObject> pts = points(planTrip(r.driver, r.ql("linePlanId"), false));
        JsonObject cur = current(pts);
        JsonArray list = new JsonArray();
        for (JsonObject p : pts) {
            JsonArray on = new JsonArray(), off = new JsonArray();
            (i(p, "pointAttr") == 0 ? on : off).add(passengerInfo(order(l(p, "orderId"))));
            list.add(obj("stationId", i(p, "stationId"), "stationName", s(p, "pointName"), "onBusInfo", on, "offBusInfo", off,
                    "isPassed", done(p), "isCar", p == cur));
        }
        return obj("busIndex", cur == null ? pts.size() : pts.indexOf(cur), "stationPassengerInfoList", list);
    }

    // ---- pushes for carpool (6) drivers

    /** A new passenger order from near the driver to another city. */
    private JsonObject newOrder(JsonObject d, boolean assigned) {
        JsonObject pos = d.getAsJsonObject("position");
        if (pos == null) pos = find(srv.state, "cities", "cityId", i(d, "cityId"));
        String city = s(srv.nearestCity(dbl(pos, "lat"), dbl(pos, "lng"), true), "name");
        List<JsonObject> here = new ArrayList<>(), there = new ArrayList<>();
        for (JsonObject a : objs(srv.state, "addresses")) (city.equals(s(a, "cityName")) ? here : there).add(a);
        JsonObject from = here.get(srv.random.nextInt(here.size())), to = there.get(srv.random.nextInt(there.size()));
        long early = (System.currentTimeMillis() / 600000 + 6 + srv.random.nextInt(12)) * 600000;
        int n = 1 + srv.random.nextInt(3), type = assigned || srv.random.nextInt(4) > 0 ? 20 : 10;
        int fen = (int) Math.max(20, Math.round(meters(from, to) * 1.3 / 2500)) * 100 * (type == 10 ? 3 : n);
        JsonObject o = obj("carpoolRequestId", srv.nextId(), "orderManType", 10, "orderType", type, "status", 0, "passenageNum", n,
                "phoneNum", "139" + String.format("%08d", srv.random.nextInt(100000000)), "imageUrl", "", "orderPrice", fen,
                "thanksFee", srv.random.nextInt(3) * 500, "assignDriver", assigned ? 2 : 1, "assignDriverId", assigned ? l(d, "driverId") : null,
                "chooseEarliestTime", time(early, TIME), "chooseLatestTime", time(early + 3600000, TIME),
                "startPoint", obj("pointName", s(from, "name"), "lat", dbl(from, "lat"), "lng", dbl(from, "lng"), "stationId", i(from, "stationId"), "pointAttr", 0),
                "startPointCityName", s(from, "cityName"),
                "endPoint", obj("pointName", s(to, "name"), "lat", dbl(to, "lat"), "lng", dbl(to, "lng"), "stationId", i(to, "stationId"), "pointAttr", 1),
                "endPointCityName", s(to, "cityName"));
        srv.state.getAsJsonArray("carpoolOrders").add(o);
        return o;
    }

    private JsonObject message(JsonObject d, int type, String text, JsonObject o, JsonObject trip) {
        JsonObject m = obj("id", srv.nextId(), "driverId", l(d, "driverId"), "type", type, "message", text, "createTime", time(System.currentTimeMillis(), TIME),
                "readStatus", 0, "carpoolRequestId", l(o, "carpoolRequestId"), "driverRequestId", trip == null ? 0 : l(trip, "carpoolRequestId"),
                "linePlanId", type == 3 ? l(trip, "linePlanId") : 0);
        objs(srv.state, "messages");
        srv.state.getAsJsonArray("messages").add(m);
        return m;
    }

    private static String route(JsonObject o) {
        return s(o.getAsJsonObject("startPoint"), "pointName") + "→" + s(o.getAsJsonObject("endPoint"), "pointName") + "，" + i(o, "passenageNum") + "人";
    }

    /** Builds and sends the event's data; null for an event that is not about carpool. */
    String push(String event) {
        JsonObject d;
        switch (event) {
            case "b_carpool_come_new_order": {
                d = srv.loggedIn(6);
                JsonObject o = newOrder(d, false), fit = null;
                int type = 2;
                for (JsonObject t : objs(srv.state, "carpoolOrders")) {
                    if (isTrip(t) && l(t, "driverId") == l(d, "driverId") && i(t, "status") <= 1 && Integer.parseInt(degree(t, o).replace("%", "")) >= 60) {
                        fit = t;
                        type = i(t, "status") == 1 ? 3 : 1;
                    }
                }
                message(d, type, (type == 2 ? "新的拼车订单：" : "顺路订单提醒：") + route(o), o, fit);
                return srv.send(d, event, view(o, false));
            }
            case "b_city_carpool_assign_driver": {
                d = srv.loggedIn(6);
                JsonObject o = newOrder(d, true), m = message(d, 4, "指定您接单：" + route(o), o, null);
                JsonObject sp = o.getAsJsonObject("startPoint"), ep = o.getAsJsonObject("endPoint");
                return srv.send(d, event, obj("requestId", l(o, "carpoolRequestId"), "carpoolType", i(o, "orderType"), "phoneNum", s(o, "phoneNum"),
                        "startPointName", s(sp, "pointName"), "startPointLat", dbl(sp, "lat"), "startPointLng", dbl(sp, "lng"), "startStationId", i(sp, "stationId"),
                        "endPointName", s(ep, "pointName"), "endPointLat", dbl(ep, "lat"), "endPointLng", dbl(ep, "lng"), "endStationId", i(ep, "stationId"),
                        "chooseEarliestTime", s(o, "chooseEarliestTime"), "chooseLatestTime", s(o, "chooseLatestTime"), "passengerNum", i(o, "passenageNum"),
                        "thanksFee", i(o, "thanksFee"), "orderTotalPrice", i(o, "orderPrice"), "assignBusId", i(srv.bus(d), "busId"),
                        "assignDriverId", l(d, "driverId"), "messageId", String.valueOf(l(m, "id"))));
            }
            case "citycarpool_cancel_order": {
                d = srv.loggedIn(6);
                JsonObject o = null;
                for (JsonObject x : objs(srv.state, "carpoolOrders")) {
                    if (!isTrip(x) && l(x, "driverId") == l(d, "driverId") && (i(x, "status") == 1 || i(x, "status") == 2)
                            && (o == null || s(x, "chooseEarliestTime").compareTo(s(o, "chooseEarliestTime")) < 0)) o = x;
                }
                if (o == null) throw new ApiError(10070, "司机没有可被乘客取消的订单（需要状态 1 或 2 的订单）");
                boolean arrived = i(o, "status") == 2;
                put(o, "status", 4);
                put(o, "cancelStatus", arrived ? 60 : 50);
                if (arrived) {
                    put(o, "compensatePrice", 1000);
                    srv.users.record(d, 11, 1, 1000, String.valueOf(l(o, "carpoolRequestId")), "乘客取消补偿");
                }
                updateTrip(tripOf(o));
                return srv.send(d, event, obj("carpoolType", i(o, "orderType"), "requestId", l(o, "carpoolRequestId"), "linePlanId", l(o, "linePlanId"),
                        "messageType", 1, "cancelTime", System.currentTimeMillis(), "userPhone", s(o, "phoneNum").substring(7),
                        "chooseEarliestTime", parse(s(o, "chooseEarliestTime"), TIME), "chooseLatestTime", parse(s(o, "chooseLatestTime"), TIME),
                        "passengerNum", i(o, "passenageNum"), "startStationName", s(o.getAsJsonObject("startPoint"), "pointName"),
                        "endStationName", s(o.getAsJsonObject("endPoint"), "pointName")));
            }
            default:
                return null;
        }
    }
}
