package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.*;

/**
 * Stands in for the app's backend: the shift (line plan) of small-bus (car/linePlan/…) and airport
 * (carpool/linePlan/…) drivers, with its tickets, grab orders, street-hail quotes and payments.
 * A plan moves ready (6) → waiting to depart (1, once it has passengers) → driving (2, with a next
 * station) → back to 6 after the last station, or ends on stop (4, or 5 for "stop taking orders").
 * Ticket status: 0 unpaid, 1 booked, 2 on board, 3 done, -1 cancelled.
 */
final class LineRoutes {
    private static final long GRAB_MS = 30000;
    private static final long DEPART_DELAY_MS = 60000;
    private final BackendServer srv;

    LineRoutes(BackendServer srv) {
        this.srv = srv;
        for (String p : new String[]{"car/linePlan/", "carpool/linePlan/"}) {
            srv.get(p + "query", this::query);
            srv.post(p + "ready", this::ready);
            srv.post(p + "start", this::start);
            srv.post(p + "arrival", this::arrival);
            srv.post(p + "stop", this::stop);
            srv.get(p + "station/list", this::stationList);
        }
        srv.post("car/linePlan/busArrived", this::busArrived);
        srv.get("car/linePlan/canClickArrival", this::canClickArrival);
        srv.get("car/linePlan/stationUserInfo/list", this::stationOrders);
        srv.get("carpool/linePlan/nextStationUserInfo/list", this::nextStationUsers);
        srv.get("car/linePlan/stopReason/list", r -> srv.state.get("stopReasons"));
        srv.post("car/linePlan/grab", this::grab);
        srv.get("car/linePlan/cancelPassengerOrder", this::cancelTicket);
        srv.get("car/station/judgeEndStation", this::judgeEndStation);
        srv.get("carpool/query", this::quote);
        srv.post("carpool/match", this::match);
        srv.get("carpool/query_take_order_status", r -> {
            if (!flag(r.driver, "takeOrderAllowed") || flag(r.driver, "orderForbidden")) throw new ApiError(10058, "您当前不能接单");
            return null;
        });
        srv.get("carpool/forbid_take_order", r -> {
            put(r.driver, "orderForbidden", true);
            return null;
        });
        srv.post("order/ticket/confirm", this::ticketStatus);
        srv.post("order/ticket/offline_paid", this::cashPaid);
    }

    // ---- the plan

    private List<JsonObject> stations(JsonObject d) {
        JsonObject line = find(srv.state, "lines", "lineId", i(srv.bus(d), "lineId"));
        if (line == null) throw new ApiError(10034, "车辆未配置线路");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : line.getAsJsonArray("stations")) list.add(find(srv.state, "stations", "stationId", id.getAsInt()));
        return list;
    }

    private static JsonObject activePlan(JsonObject d) {
        JsonObject p = d.getAsJsonObject("plan");
        if (p == null || flag(p, "ended")) throw new ApiError(10035, "当前没有进行中的班次");
        return p;
    }

    private static JsonObject plan(Req r) {
        JsonObject p = activePlan(r.driver);
        int asked = r.body.has("linePlanId") ? i(r.body, "linePlanId") : r.qi("linePlanId");
        if (asked != 0 && asked != i(p, "linePlanId")) throw new ApiError(10036, "班次已变更，请刷新");
        return p;
    }

    private static List<JsonObject> tickets(JsonObject p) {
        return objs(p, "tickets");
    }

    private static int load(JsonObject p) {
        int n = 0;
        for (JsonObject t : tickets(p)) if (i(t, "status") == 1 || i(t, "status") == 2) n += i(t, "passengerNum");
        return n;
    }

    private static int persons(JsonObject p, JsonObject station, String key, int status) {
        int n = 0;
        for (JsonObject t : tickets(p)) if (i(t, key) == i(station, "stationId") && i(t, "status") == status) n += i(t, "passengerNum");
        return n;
    }

    private int seats(JsonObject d) {
        return i(srv.bus(d), "seatNum");
    }

    /** Tickets booked or on board in the driver's active plan. */
    int openTickets(JsonObject d) {
        JsonObject p = d.getAsJsonObject("plan");
        int n = 0;
        if (p != null && !flag(p, "ended")) for (JsonObject t : tickets(p)) if (i(t, "status") == 1 || i(t, "status") == 2) n++;
        return n;
    }

    /** The plan as the app's LinePlan bean reads it. */
    private JsonObject view(JsonObject d, JsonObject p) {
        List<JsonObject> st = stations(d);
        int status = i(p, "status"), next = i(p, "next");
        JsonObject v = obj("linePlanId", i(p, "linePlanId"), "status", status, "code", s(p, "code"), "startTime", l(p, "startTime"),
                "sequenceNum", l(p, "sequenceNum"), "newRequest", false, "cancelTicket", "false", "stationNum", st.size(), "passengersNum", load(p));
        JsonArray route = new JsonArray();
        for (int k = status == 2 ? next : 0; k < st.size(); k++) {
            route.add(obj("lat", dbl(st.get(k), "lat"), "lng", dbl(st.get(k), "lng"), "stationName", s(st.get(k), "stationName"),
                    "linePlanId", i(p, "linePlanId"), "busId", i(srv.bus(d), "busId"), "busNo", s(srv.bus(d), "busNo"), "bizType", i(d, "bizType")));
        }
        v.add("routeList", route);
        if (status == 2) {
            JsonObject n = st.get(next);
            put(v, "nextStationId", i(n, "stationId"));
            put(v, "nextStationName", s(n, "stationName"));
            put(v, "nextStationAliasName", s(n, "alias"));
            put(v, "secondStationName", next + 1 < st.size() ? s(st.get(next + 1), "stationName") : "");
            put(v, "willGetOffNum", persons(p, n, "off", 2));
            put(v, "willGoOnNum", persons(p, n, "on", 1));
        }
        return v;
    }

    /** Waiting for passengers (6) turns into waiting to depart (1) with the first one, and back. */
    private static void refresh(JsonObject p) {
        if (i(p, "status") == 6 && load(p) > 0) {
            put(p, "status", 1);
            put(p, "startTime", System.currentTimeMillis() + DEPART_DELAY_MS);
        } else if (i(p, "status") == 1 && load(p) == 0) {
            put(p, "status", 6);
            put(p, "startTime", 0);
        }
    }

    private String pushPlan(JsonObject d, JsonObject p, String event, boolean newRequest, boolean cancelTicket) {
        put(p, "sequenceNum", l(p, "sequenceNum") + 1);
        JsonObject v = view(d, p);
        put(v, "newRequest", newRequest);
        put(v, "cancelTicket", String.valueOf(cancelTicket));
        return srv.send(d, event, v);
    }

    /** A change made by the driver: the airport app also hears of it as a linePlanInfoUpdate. */
    private JsonObject changed(Req r, JsonObject p) {
        if (r.path.startsWith("carpool/")) pushPlan(r.driver, p, "linePlanInfoUpdate", false, false);
        return view(r.driver, p);
    }

    private Object query(Req r) {
        JsonObject p = r.driver.getAsJsonObject("plan");
        if (p == null) throw new ApiError(10035, "当前没有班次");
        if (flag(p, "ended")) {
            r.driver.remove("plan");
            throw new ApiError(10037, "班次已结束");
        }
        return view(r.driver, p);
    }

    private Object ready(Req r) {
        JsonObject d = r.driver, p = d.getAsJsonObject("plan");
        if (!flag(d, "takeOrderAllowed")) throw new ApiError(10058, "您当前不能接单");
        d.remove("orderForbidden");
        if (p == null || flag(p, "ended")) {
            stations(d);
            p = obj("linePlanId", srv.nextId(), "status", 6, "code", String.format("%04d", srv.random.nextInt(10000)), "startTime", 0,
                    "sequenceNum", 0, "next", 0, "tickets", new JsonArray(), "readyAt", System.currentTimeMillis());
            d.add("plan", p);
        }
        return view(d, p);
    }

    private Object start(Req r) {
        JsonObject p = plan(r);
        boolean airport = r.path.startsWith("carpool/");
        int status = i(p, "status");
        if (status == 2) throw new ApiError(10041, "班次已发车");
        if (status != 1 && (airport || status != 6)) throw new ApiError(10038, "暂无乘客，不能发车");
        if (airport && System.currentTimeMillis() < l(p, "startTime") - 5000) throw new ApiError(100018, "未到发车时间");
        put(p, "status", 2);
        put(p, "next", 0);
        p.remove("arrivedAt");
        return changed(r, p);
    }

    private Object busArrived(Req r) {
        JsonObject p = plan(r);
        if (i(p, "status") != 2) throw new ApiError(10042, "班次未发车");
        put(p, "arrivedAt", System.currentTimeMillis());
        return view(r.driver, p);
    }

    private Object canClickArrival(Req r) {
        JsonObject p = plan(r);
        if (i(p, "status") != 2) throw new ApiError(10042, "班次未发车");
        JsonObject n = stations(r.driver).get(i(p, "next"));
        double m = meters(r.qd("lat"), r.qd("lng"), n);
        if (m > 500) throw new ApiError(10052, "距离" + s(n, "stationName") + "还有" + Math.round(m) + "米，未到达站点附近");
        return null;
    }

    /**
     * Leaves the next station for the one after: passengers get off and on there. When the
     * driver's last position (gpsUpload, under a minute old) is at another station of the line,
     * the answer is 10051.
     */
    private Object arrival(Req r) {
        JsonObject d = r.driver, p = plan(r), pos = d.getAsJsonObject("position");
        if (i(p, "status") != 2) throw new ApiError(10042, "班次未发车");
        List<JsonObject> st = stations(d);
        int next = i(p, "next");
        JsonObject n = st.get(next);
        if (pos != null && System.currentTimeMillis() - l(pos, "timestamp") < 60000 && meters(pos, n) > 500) {
            for (JsonObject o : st) {
                if (o != n && meters(pos, o) <= 500) throw new ApiError(10051, "当前在" + s(o, "stationName") + "，不是下一站" + s(n, "stationName"));
            }
        }
        for (JsonObject t : tickets(p)) {
            if (i(t, "off") == i(n, "stationId") && i(t, "status") == 2) complete(d, t);
            else if (i(t, "on") == i(n, "stationId") && i(t, "status") == 1) put(t, "status", 2);
        }
        p.remove("arrivedAt");
        if (next + 1 < st.size()) {
            put(p, "next", next + 1);
        } else {
            endTickets(d, p);
            put(p, "status", 6);
            put(p, "next", 0);
            put(p, "startTime", 0);
        }
        return changed(r, p);
    }

    private void complete(JsonObject d, JsonObject t) {
        put(t, "status", 3);
        double price = dbl(t, "price");
        srv.users.finishOrder(d, (i(d, "bizType") == 3 ? "AP" : "SB") + l(t, "ticketId"), name(i(t, "on")), name(i(t, "off")), price,
                Math.round(price * 80) / 100.0, i(t, "paymentType"), i(t, "passengerNum"));
    }

    /** Passengers on board get off, booked ones are cancelled; the list is emptied. */
    private void endTickets(JsonObject d, JsonObject p) {
        for (JsonObject t : tickets(p)) if (i(t, "status") == 2) complete(d, t);
        p.add("tickets", new JsonArray());
    }

    private String name(int stationId) {
        return s(find(srv.state, "stations", "stationId", stationId), "stationName");
    }

    private Object stop(Req r) {
        JsonObject d = r.driver, p = plan(r);
        int reason = i(r.body, "reasonId");
        if (reason != 0 && find(srv.state, "stopReasons", "reasonId", reason) == null) throw new ApiError(10039, "停运原因不存在");
        endTickets(d, p);
        put(p, "status", i(r.body, "type") == 0 ? 4 : 5);
        put(p, "ended", true);
        objs(d, "workLog");
        d.getAsJsonArray("workLog").add(obj("start", l(p, "readyAt"), "end", System.currentTimeMillis()));
        return view(d, p);
    }

    private Object stationList(Req r) {
        JsonObject p = plan(r);
        List<JsonObject> st = stations(r.driver);
        JsonArray a = new JsonArray();
        for (int k = i(p, "status") == 2 ? i(p, "next") : 0; k < st.size(); k++) {
            JsonObject o = st.get(k);
            a.add(obj("stationId", i(o, "stationId"), "stationName", s(o, "stationName"), "lat", dbl(o, "lat"), "lng", dbl(o, "lng"), "index", k,
                    "goOnNum", persons(p, o, "on", 1), "getOffNum", persons(p, o, "off", 1) + persons(p, o, "off", 2)));
        }
        return a;
    }

    private Object stationOrders(Req r) {
        JsonObject p = plan(r);
        List<JsonObject> st = stations(r.driver);
        JsonObject station = r.qi("stationId") == 0 ? st.get(i(p, "next")) : null;
        for (JsonObject o : st) if (i(o, "stationId") == r.qi("stationId")) station = o;
        if (station == null) throw new ApiError(10043, "站点不在本线路上");
        JsonArray list = new JsonArray();
        boolean appointment = false;
        for (JsonObject t : tickets(p)) {
            int type = i(t, "on") == i(station, "stationId") && i(t, "status") == 1 ? 1 : i(t, "off") == i(station, "stationId") && i(t, "status") == 2 ? 2 : 0;
            if (type == 0) continue;
            appointment |= type == 1 && i(t, "orderAppointment") == 2;
            String phone = s(t, "phoneNum");
            list.add(obj("userId", l(t, "ticketId") % 100000, "phoneNum", phone, "phoneNumDisplay", phone == null || phone.length() < 11 ? "" : "+86 " + phone.substring(0, 3) + "****" + phone.substring(7),
                    "ticketId", l(t, "ticketId"), "passengerNum", i(t, "passengerNum"), "adultNum", i(t, "adultNum"), "childrenNum", i(t, "childrenNum"),
                    "status", i(t, "status"), "orderMode", i(t, "orderMode"), "orderAppointment", i(t, "orderAppointment"), "orderType", 1, "type", type));
        }
        long at = p.has("arrivedAt") ? l(p, "arrivedAt") : System.currentTimeMillis();
        return obj("stationId", i(station, "stationId"), "linePlanId", i(p, "linePlanId"), "existAppointmentOrder", appointment ? 1 : 0,
                "waitTime", appointment ? 120 : 0, "arriveStationTime", time(at, "HH:mm"), "userInfoList", list);
    }

    private Object nextStationUsers(Req r) {
        JsonObject p = plan(r), n = stations(r.driver).get(i(p, "status") == 2 ? i(p, "next") : 0);
        JsonArray a = new JsonArray();
        for (JsonObject t : tickets(p)) {
            if (i(t, "on") == i(n, "stationId") && i(t, "status") == 1 || i(t, "off") == i(n, "stationId") && i(t, "status") == 2) {
                a.add(obj("passengerNum", i(t, "passengerNum"), "phoneNum", s(t, "phoneNum")));
            }
        }
        return a;
    }

    // ---- orders: grab, cancel, street hail

    private Object grab(Req r) {
        JsonObject d = r.driver;
        if (i(r.body, "driverId") != 0 && i(r.body, "driverId") != i(d, "driverId")) throw new ApiError(10069, "司机信息不符");
        JsonObject offer = find(d, "grabOffers", "ticketId", l(r.body, "ticketId"));
        if (offer == null) throw new ApiError(10044, "订单不存在或已被抢");
        if (System.currentTimeMillis() - l(offer, "offeredAt") > GRAB_MS) {
            d.getAsJsonArray("grabOffers").remove(offer);
            throw new ApiError(10046, "抢单超时");
        }
        JsonObject p = activePlan(d);
        if (load(p) + i(offer, "passengerNum") > seats(d)) throw new ApiError(10047, "座位不足");
        d.getAsJsonArray("grabOffers").remove(offer);
        offer.remove("offeredAt");
        p.getAsJsonArray("tickets").add(offer);
        refresh(p);
        pushPlan(d, p, "linePlanUpdate", true, false);
        return null;
    }

    private Object cancelTicket(Req r) {
        JsonObject p = activePlan(r.driver), t = find(p, "tickets", "ticketId", r.ql("ticketId"));
        if (t == null || i(t, "status") != 1) throw new ApiError(10040, "该订单不能取消");
        put(t, "status", -1);
        refresh(p);
        pushPlan(r.driver, p, "linePlanUpdate", false, true);
        return null;
    }

    private static JsonObject nearest(List<JsonObject> list, double lat, double lng) {
        JsonObject best = null;
        for (JsonObject o : list) if (best == null || meters(lat, lng, o) < meters(lat, lng, best)) best = o;
        return best;
    }

    private Object judgeEndStation(Req r) {
        List<JsonObject> st = stations(r.driver);
        JsonObject a = nearest(st, r.qd("startLat"), r.qd("startLng")), b = nearest(st, r.qd("endLat"), r.qd("endLng"));
        if (meters(r.qd("startLat"), r.qd("startLng"), a) > 2000) throw new ApiError(10053, "上车点不在本线路服务范围内");
        if (meters(r.qd("endLat"), r.qd("endLng"), b) > 2000) throw new ApiError(10054, "下车点不在本线路服务范围内");
        if (a == b) throw new ApiError(10055, "上下车点是同一站点");
        return null;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        return Math.round(meters(lat1, lng1, lat2, lng2) * 1.3 / 100) / 10.0;
    }

    /** Yuan: 2 + 1.5 a km (at least 3) an adult, half for a child. */
    private static double fare(double km, int adults, int children) {
        double one = Math.max(3, Math.round((2 + km * 1.5) * 10) / 10.0);
        return Math.round((one * adults + one / 2 * children) * 100) / 100.0;
    }

    private static double special(double fare) {
        return Math.round((fare * 1.6 + 5) * 100) / 100.0;
    }

    private Object quote(Req r) {
        int adults = r.qi("adultNum"), children = r.qi("childrenNum");
        if (adults + children == 0) adults = r.qi("passengerNum");
        if (adults + children <= 0) throw new ApiError(10056, "乘客人数不正确");
        double km = km(r.qd("startLat"), r.qd("startLng"), r.qd("endLat"), r.qd("endLng")), fare = fare(km, adults, children);
        return obj("distance", km, "poiStationPrice", obj("fixedPrice", fare, "finalPrice", fare, "usableCouponCount", 0),
                "shuttlePrice", obj("fixedPrice", special(fare), "finalPrice", special(fare), "usableCouponCount", 0));
    }

    /** A street-hail passenger: an unpaid ticket, on board once paid (cash or the pay page). */
    private Object match(Req r) {
        JsonObject d = r.driver, b = r.body, p = activePlan(d);
        List<JsonObject> st = stations(d);
        JsonObject on = nearest(st, dbl(b, "startLat"), dbl(b, "startLng")), off = nearest(st, dbl(b, "endLat"), dbl(b, "endLng"));
        for (JsonObject o : st) {
            if (i(o, "stationId") == i(b, "startStationId")) on = o;
            if (i(o, "stationId") == i(b, "endStationId")) off = o;
        }
        int adults = i(b, "adultNum"), children = i(b, "childrenNum");
        if (adults + children == 0) adults = i(b, "passengerNum");
        if (adults + children <= 0) throw new ApiError(10056, "乘客人数不正确");
        double fare = fare(km(dbl(b, "startLat"), dbl(b, "startLng"), dbl(b, "endLat"), dbl(b, "endLng")), adults, children);
        double price = i(b, "orderType") == 2 ? special(fare) : fare;
        long id = srv.nextId();
        objs(d, "pendingTickets");
        d.getAsJsonArray("pendingTickets").add(obj("ticketId", id, "phoneNum", "", "adultNum", adults, "childrenNum", children, "passengerNum", adults + children,
                "on", i(on, "stationId"), "off", i(off, "stationId"), "status", 0, "orderMode", 1, "orderAppointment", 1, "price", price,
                "paymentType", i(b, "paymentType"), "createdAt", System.currentTimeMillis()));
        return obj("ticketId", id, "ticketPrice", price, "paymentUrl", srv.url() + "uplus-h5/pay.html?ticketId=" + id,
                "paymentToken", UUID.randomUUID().toString(), "hasPaid", false, "passengerOver", load(p) + adults + children > seats(d),
                "passengerNum", adults + children, "paymentType", i(b, "paymentType"));
    }

    private void board(JsonObject d, JsonObject t, int paymentType) {
        JsonObject p = activePlan(d);
        d.getAsJsonArray("pendingTickets").remove(t);
        put(t, "status", 2);
        put(t, "paymentType", paymentType);
        put(t, "orderMode", paymentType == 1 ? 1 : 2);
        p.getAsJsonArray("tickets").add(t);
        refresh(p);
        pushPlan(d, p, "linePlanUpdate", true, false);
    }

    private Object cashPaid(Req r) {
        JsonObject t = find(r.driver, "pendingTickets", "ticketId", l(r.body, "ticketId"));
        if (t == null) throw new ApiError(10057, "订单不存在或已支付");
        board(r.driver, t, 1);
        return null;
    }

    /** The pay page (uplus-h5/pay.html?ticketId=N) pays a street-hail ticket online. */
    String payOnline(String ticketId) {
        for (JsonObject d : objs(srv.state, "drivers")) {
            JsonObject t = ticketId == null ? null : find(d, "pendingTickets", "ticketId", Long.parseLong(ticketId));
            if (t == null) continue;
            try {
                board(d, t, 2);
                return "支付成功：" + dbl(t, "price") + "元";
            } catch (ApiError e) {
                return e.getMessage();
            }
        }
        return "订单不存在或已支付";
    }

    private Object ticketStatus(Req r) {
        JsonObject d = r.driver, t = find(d, "pendingTickets", "ticketId", l(r.body, "ticketId"));
        JsonObject p = d.getAsJsonObject("plan");
        if (t == null && p != null) t = find(p, "tickets", "ticketId", l(r.body, "ticketId"));
        if (t == null) throw new ApiError(10044, "订单不存在");
        return obj("ticketId", l(t, "ticketId"), "code", "T" + l(t, "ticketId"), "busNo", s(srv.bus(d), "busNo"), "driverName", s(d, "name"),
                "ticketStatus", i(t, "status") == 0 ? 0 : 1, "orderType", 1, "passengerNum", i(t, "passengerNum"),
                "createTime", time(l(t, "createdAt"), "yyyy-MM-dd HH:mm:ss"), "realPrice", dbl(t, "price"), "hasPass", 0, "rematchType", 0, "refundPrice", 0);
    }

    // ---- pushes for small-bus (1) and airport (3) drivers

    /** A new booked ticket; an airport shuttle's passengers get on at its first station, the airport. */
    private JsonObject newTicket(JsonObject d, List<JsonObject> st) {
        return newTicket(d, st, false);
    }

    /** grab: a small-bus passenger who waits at the bus's next station (the first before departure) and pays cash on board. */
    private JsonObject newTicket(JsonObject d, List<JsonObject> st, boolean grab) {
        JsonObject p = d.getAsJsonObject("plan");
        int from = p != null && !flag(p, "ended") && i(p, "status") == 2 ? i(p, "next") : 0;
        if (from > st.size() - 2) from = 0;
        int a = i(d, "bizType") == 3 ? 0 : grab ? from : from + srv.random.nextInt(st.size() - 1 - from), b = a + 1 + srv.random.nextInt(st.size() - 1 - a), n = 1 + srv.random.nextInt(3);
        JsonObject on = st.get(a), off = st.get(b);
        return obj("ticketId", srv.nextId(), "phoneNum", "139" + String.format("%08d", srv.random.nextInt(100000000)), "adultNum", n, "childrenNum", 0,
                "passengerNum", n, "on", i(on, "stationId"), "off", i(off, "stationId"), "status", 1, "orderMode", grab ? 1 : 2, "orderAppointment", 1,
                "price", fare(km(dbl(on, "lat"), dbl(on, "lng"), dbl(off, "lat"), dbl(off, "lng")), n, 0), "paymentType", grab ? 1 : 2,
                "createdAt", System.currentTimeMillis());
    }

    private static JsonObject station(JsonObject o) {
        return obj("stationId", i(o, "stationId"), "stationName", s(o, "stationName"), "alias", s(o, "alias"), "lat", dbl(o, "lat"), "lng", dbl(o, "lng"));
    }

    /** Builds and sends the event's data; null for an event that is not about line plans. */
    String push(String event) {
        JsonObject d;
        switch (event) {
            case "startGrabOrder": {
                d = srv.loggedIn(1);
                List<JsonObject> st = stations(d);
                JsonObject t = newTicket(d, st, true), on = find(srv.state, "stations", "stationId", i(t, "on")), off = find(srv.state, "stations", "stationId", i(t, "off"));
                JsonObject pos = d.has("position") ? d.getAsJsonObject("position") : st.get(0);
                put(t, "offeredAt", System.currentTimeMillis());
                objs(d, "grabOffers");
                d.getAsJsonArray("grabOffers").add(t);
                double road = km(dbl(on, "lat"), dbl(on, "lng"), dbl(off, "lat"), dbl(off, "lng"));
                return srv.send(d, event, obj("appointmentType", 1, "distance", String.valueOf(km(dbl(pos, "lat"), dbl(pos, "lng"), dbl(on, "lat"), dbl(on, "lng"))),
                        "startStopName", s(on, "stationName"), "endStopName", s(off, "stationName"), "orderType", 1, "passengerNum", i(t, "passengerNum"),
                        "roadLength", String.valueOf(road), "fare", String.valueOf(dbl(t, "price")), "roadSimilar", String.valueOf(Math.round(road * 9) / 10.0),
                        "ticketId", l(t, "ticketId")));
            }
            case "b_empty_car_dispatch": {
                d = srv.loggedIn(1);
                List<JsonObject> st = stations(d);
                JsonObject p = d.getAsJsonObject("plan"), target = st.get(0);
                JsonObject v = p != null && !flag(p, "ended") ? view(d, p) : obj("linePlanId", 0, "status", 6, "sequenceNum", 0, "cancelTicket", "false",
                        "stationNum", st.size(), "passengersNum", 0);
                if (p != null && !flag(p, "ended") && i(p, "status") == 2) target = st.get(i(p, "next"));
                put(v, "nextStationId", i(target, "stationId"));
                put(v, "nextStationName", s(target, "stationName"));
                put(v, "nextStationAliasName", s(target, "alias"));
                JsonArray route = new JsonArray();
                route.add(obj("lat", dbl(target, "lat"), "lng", dbl(target, "lng"), "stationName", s(target, "stationName")));
                v.add("routeList", route);
                return srv.send(d, event, v);
            }
            case "startRemind":
            case "routeUpdate":
            case "linePlanUpdate":
                d = srv.loggedIn(1);
                return pushPlan(d, activePlan(d), event, false, false);
            case "appointment_order_add": {
                d = srv.loggedIn(1);
                List<JsonObject> st = stations(d);
                JsonObject t = newTicket(d, st);
                long at = (System.currentTimeMillis() / 600000 + 13) * 600000;
                JsonObject ap = obj("id", srv.nextId(), "rideTypeName", "预约拼车", "status", 10, "forecastStartTime", time(at, "yyyy-MM-dd HH:mm"),
                        "adultNum", i(t, "adultNum"), "childrenNum", srv.random.nextInt(2), "realPrice", dbl(t, "price"),
                        "onStation", station(find(srv.state, "stations", "stationId", i(t, "on"))), "offStation", station(find(srv.state, "stations", "stationId", i(t, "off"))));
                objs(d, "appointments");
                d.getAsJsonArray("appointments").add(ap);
                put(d, "appointSeq", l(d, "appointSeq") + 1);
                return srv.send(d, event, obj("newAppointOrderNum", UserRoutes.appointments(d, true).size(), "driverId", i(d, "driverId"),
                        "latestAppointOrderTime", s(ap, "forecastStartTime"), "sequenceNum", l(d, "appointSeq")));
            }
            case "linePlanStart":
            case "linePlanInfoUpdate": {
                d = srv.loggedIn(3);
                JsonObject p = activePlan(d);
                if (i(p, "status") == 2) {
                    if (event.equals("linePlanStart")) throw new ApiError(10041, "班次已发车，不能再派新订单");
                    for (JsonObject t : tickets(p)) {
                        if (i(t, "status") == 1) {
                            put(t, "status", -1);
                            return pushPlan(d, p, event, false, true);
                        }
                    }
                    return pushPlan(d, p, event, false, false);
                }
                JsonObject t = newTicket(d, stations(d));
                if (load(p) + i(t, "passengerNum") > seats(d)) throw new ApiError(10047, "座位不足");
                p.getAsJsonArray("tickets").add(t);
                refresh(p);
                return pushPlan(d, p, event, true, false);
            }
            default:
                return null;
        }
    }
}
