package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.*;

/**
 * Stands in for the app's backend: login, driver settings, addresses and cities, appointments,
 * invites, bills, wallet, bank cards and withdrawals.
 */
final class UserRoutes {
    private static final int DAY = 86400000;
    private final BackendServer srv;

    UserRoutes(BackendServer srv) {
        this.srv = srv;
        srv.open("szbus/driver/reg_code/query", "szbus/driver/login", "szbus/bus/list", "car/area/checkRecruitArea", "sys/version/update");
        srv.get("szbus/driver/reg_code/query", this::regCode);
        srv.post("szbus/driver/login", this::login);
        srv.post("szbus/driver/logout", this::logout);
        srv.get("szbus/bus/list", this::busList);
        srv.get("car/area/checkRecruitArea", this::recruitArea);
        srv.get("sys/version/update", this::version);
        srv.get("szbus/driver/getDriverConfig", r -> obj("supportAppointment", i(r.driver, "supportAppointment"),
                "supportInvitePassenger", i(r.driver, "supportInvitePassenger"), "takeOrderMode", orderMode(r.driver), "takeOrderNotice", notice(r.driver)));
        srv.get("szbus/driver/queryOrderMode", r -> orderMode(r.driver));
        srv.post("szbus/driver/setOrderMode", this::setOrderMode);
        srv.get("szbus/driver/queryTakeOrderNotice", r -> notice(r.driver));
        srv.post("szbus/driver/setTakeOrderNotice", this::setNotice);
        srv.post("driver/action/collect", r -> {
            srv.received(r.path, r.body.toString());
            return null;
        });
        srv.get("urm/user/queryAppointmentOrderInfo", this::appointInfo);
        srv.get("urm/user/queryAppointmentOrderDetailList", r -> arr(appointments(r.driver, false)));
        srv.get("urm/user/queryInviteRecord", this::invites);
        srv.get("urm/user/stat/list", this::bills);
        srv.get("urm/user/stat/detail", this::billDetail);
        srv.get("urm/user/info/{id}", this::userInfo);
        srv.get("urm/user/driverInfo/{id}", this::userInfo);
        srv.get("car/address/list", r -> addresses(r.q("keyword"), r.has("lat") ? r.qd("lat") : null, r.qd("lng"), null, 20));
        srv.get("car/address/searchOnStationAddress", r -> addresses(r.q("keyword"), r.has("lat") ? r.qd("lat") : null, r.qd("lng"), null, 20));
        srv.get("car/address/searchOffStationAddress", r -> addresses(r.q("keyword"), null, 0, r.q("cityName"), 20));
        srv.get("car/address/position/query", r -> addresses(null, r.qd("lat"), r.qd("lng"), null, 5));
        srv.get("car/address/curCity/query", r -> city(srv.nearestCity(r.qd("lat"), r.qd("lng"), true)));
        srv.get("car/address/listOperationCity", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : objs(srv.state, "cities")) if (flag(c, "operation")) a.add(city(c));
            return a;
        });
        srv.get("car/address/listAllCity", this::allCities);
        srv.get("car/address/queryCityByName", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : objs(srv.state, "cities")) if (r.q("cityName") == null || s(c, "name").contains(r.q("cityName"))) a.add(s(c, "name"));
            return a;
        });
        srv.get("car/area/list", r -> areas(r.qi("cityId") != 0 ? r.qi("cityId") : i(r.driver, "cityId"), false));
        srv.get("carpool/area/list", r -> areas(i(r.driver, "cityId"), true));
        srv.get("urm/account/queryMyWallet", this::wallet);
        srv.get("urm/bankCard/listSupportBank", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : objs(srv.state, "banks")) a.add(bank(b));
            return a;
        });
        srv.post("urm/bankCard/addDriverBankCard", this::bindCard);
        srv.get("urm/withdrawal/queryCouldWithdrawal", r -> obj("userBankCardRes", card(r.driver),
                "couldWithdrawalAmount", i(wallet(r.driver), "balance"), "todayCouldWithdrawalTimes", timesLeft(r.driver)));
        srv.post("urm/withdrawal/withdrawalRequest", this::withdraw);
        srv.get("urm/withdrawal/listWithdrawal", r -> newest(r.driver, "withdrawals", "applyTime", r.qi("index") * r.qi("size"), r.qi("size")));
        srv.get("urm/withdrawal/accountRecordDetail", this::balanceRecords);
    }

    // ---- login

    private Object regCode(Req r) {
        String phone = r.q("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(10060, "手机号格式不正确");
        if (find(srv.state, "drivers", "phoneNum", Long.parseLong(phone)) == null) throw new ApiError(10064, "该手机号未注册为司机");
        String code = srv.issueCode(phone);
        boolean voice = "voice".equals(r.q("type"));
        System.out.println("[backend] " + (voice ? "voice" : "SMS") + " login code for " + phone + ": " + code);
        return voice ? "语音验证码已发送，请注意接听" : "验证码已发送";
    }

    private Object login(Req r) {
        String phone = s(r.body, "phoneNum"), busNo = s(r.body, "busNo");
        JsonObject d = phone == null || !phone.matches("1\\d{10}") ? null : find(srv.state, "drivers", "phoneNum", Long.parseLong(phone));
        if (d == null) throw new ApiError(10064, "该手机号未注册为司机");
        if (!srv.useCode(phone, s(r.body, "regCode"))) throw new ApiError(10063, "验证码错误");
        JsonObject bus = null;
        for (JsonElement id : d.getAsJsonArray("busIds")) {
            JsonObject b = find(srv.state, "buses", "busId", id.getAsInt());
            if (s(b, "busNo").equalsIgnoreCase(busNo == null ? "" : busNo.trim())) bus = b;
        }
        if (bus == null) throw new ApiError(10065, "无此车牌");
        srv.forgetCode(phone);
        put(d, "token", UUID.randomUUID().toString().replace("-", ""));
        put(d, "busId", i(bus, "busId"));
        put(d, "loginAt", System.currentTimeMillis());
        return obj("driverId", i(d, "driverId"), "name", s(d, "name"), "phoneNum", phone, "orgName", s(d, "orgName"), "orgId", i(d, "orgId"),
                "bizType", i(d, "bizType"), "token", s(d, "token"), "busNo", s(bus, "busNo"), "busId", i(bus, "busId"), "seatNum", i(bus, "seatNum"));
    }

    private Object logout(Req r) {
        r.driver.remove("token");
        srv.closeSockets(r.driver);
        return null;
    }

    private Object busList(Req r) {
        String key = r.q("keyword") == null ? "" : r.q("keyword").trim().toUpperCase();
        JsonArray a = new JsonArray();
        for (JsonObject b : objs(srv.state, "buses")) {
            if (s(b, "busNo").toUpperCase().contains(key) && a.size() < 10) a.add(obj("busId", i(b, "busId"), "busNo", s(b, "busNo")));
        }
        return a;
    }

    private Object recruitArea(Req r) {
        JsonObject c = srv.nearestCity(r.qd("lat"), r.qd("lng"), true);
        if (meters(r.qd("lat"), r.qd("lng"), c) > 60000) throw new ApiError(10081, "当前城市暂未开放司机招募");
        return s(c, "name");
    }

    /** Offers the newest version when the app's "version" header is older. */
    private Object version(Req r) {
        JsonObject v = srv.state.getAsJsonObject("version").deepCopy();
        String mine = r.raw.getHeader("version");
        boolean old = mine != null && compare(mine, s(v, "versionName")) < 0;
        put(v, "androidPackageUrl", old ? srv.url() + "download/driver-" + s(v, "versionName") + ".apk" : "");
        put(v, "type", old && compare(mine, s(v, "minimumVersionName")) < 0 ? 1 : 2);
        return v;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0, q = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    // ---- settings

    private static JsonObject orderMode(JsonObject d) {
        JsonObject m = d.getAsJsonObject("orderMode").deepCopy();
        put(m, "driverId", i(d, "driverId"));
        return m;
    }

    private Object setOrderMode(Req r) {
        int mode = i(r.body, "mode"), company = i(r.driver.getAsJsonObject("orderMode"), "companyTakeOderMode");
        if (mode != 0 && mode != 1) throw new ApiError(10002, "接单模式错误");
        if (company != 2 && company != mode) throw new ApiError(10067, "公司未开通该接单模式");
        put(r.driver.getAsJsonObject("orderMode"), "takeOderMode", mode);
        return orderMode(r.driver);
    }

    private static JsonObject notice(JsonObject d) {
        JsonObject n = d.getAsJsonObject("takeOrderNotice").deepCopy();
        put(n, "driverId", i(d, "driverId"));
        return n;
    }

    private Object setNotice(Req r) {
        JsonObject n = r.driver.getAsJsonObject("takeOrderNotice");
        if (i(n, "takeOrderNoticeRight") != 1) throw new ApiError(10068, "您没有预约单提醒权限");
        put(n, "notice", i(r.body, "notice") == 1 ? 1 : 0);
        return notice(r.driver);
    }

    // ---- appointments and invites

    static List<JsonObject> appointments(JsonObject d, boolean pendingOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : objs(d, "appointments")) if (i(a, "status") == 10 || !pendingOnly && i(a, "status") == 20) list.add(a);
        Collections.sort(list, Comparator.comparing(a -> s(a, "forecastStartTime")));
        return list;
    }

    private Object appointInfo(Req r) {
        List<JsonObject> pending = appointments(r.driver, true);
        JsonObject o = pending.isEmpty() ? new JsonObject() : pending.get(0).deepCopy();
        put(o, "newAppointOrderNum", pending.size());
        return o;
    }

    /** The invite page (uplus-h5/uplus-invite-passenger?parentUserId=N&phoneNum=P): the passenger signs up as N's invitee. */
    String signUpInvited(String driverId, String phone) {
        JsonObject d = driverId == null || !driverId.matches("\\d+") ? null : find(srv.state, "drivers", "driverId", Long.parseLong(driverId));
        if (d == null || phone == null || !phone.matches("1\\d{10}")) return "";
        objs(d, "invites");
        d.getAsJsonArray("invites").add(obj("phoneNum", phone.substring(0, 3) + "****" + phone.substring(7), "creatTime", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")));
        return "注册成功";
    }

    private Object invites(Req r) {
        List<JsonObject> list = objs(r.driver, "invites");
        Collections.sort(list, Comparator.comparing((JsonObject a) -> s(a, "creatTime")).reversed());
        return obj("count", list.size(), "inviteRecordRes", page(list, r.qi("index") * r.qi("size"), r.qi("size")));
    }

    // ---- bills (the driver's finished orders, by day)

    private Object bills(Req r) {
        long today = dayStart(System.currentTimeMillis()), from, to = today;
        String flag = r.q("flag") == null ? "week" : r.q("flag");
        if (flag.equals("month")) {
            from = today - 29L * DAY;
        } else if (flag.equals("custom") && r.q("range") != null && r.q("range").contains("_")) {
            String[] range = r.q("range").split("_");
            from = parse(range[0], "yyyy-MM-dd");
            to = parse(range[1], "yyyy-MM-dd");
        } else {
            from = today - 6L * DAY;
        }
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject o : newestOrders(r.driver)) {
            long t = l(o, "createTime");
            if (t >= from && t < to + DAY) {
                String day = time(t, "yyyy-MM-dd");
                if (!days.containsKey(day)) days.put(day, new ArrayList<JsonObject>());
                days.get(day).add(o);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
            long start = parse(e.getKey(), "yyyy-MM-dd");
            list.add(obj("date", e.getKey(), "todayOperTimeLength", operTime(r.driver, start), "todayPassengerCount", passengers(e.getValue()),
                    "todayIncome", income(r.driver, e.getValue())));
        }
        return page(list, r.qi("index") * r.qi("size"), r.qi("size"));
    }

    private Object billDetail(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : newestOrders(r.driver)) if (time(l(o, "createTime"), "yyyy-MM-dd").equals(r.q("date"))) list.add(o);
        return page(list, r.qi("index") * r.qi("size"), r.qi("size"));
    }

    private Object userInfo(Req r) {
        if (!String.valueOf(i(r.driver, "driverId")).equals(r.param)) throw new ApiError(10069, "无权查看该司机信息");
        long today = dayStart(System.currentTimeMillis());
        List<JsonObject> todays = new ArrayList<>();
        for (JsonObject o : objs(r.driver, "orders")) if (l(o, "createTime") >= today) todays.add(o);
        return obj("driverId", i(r.driver, "driverId"), "supportWallet", i(r.driver, "supportWallet"), "todayPassengerCount", passengers(todays),
                "todayIncome", income(r.driver, todays), "todayOperTimeLength", operTime(r.driver, today),
                "countDeal", srv.lines.openTickets(r.driver) + srv.carpool.openOrders(r.driver));
    }

    private static List<JsonObject> newestOrders(JsonObject d) {
        List<JsonObject> list = objs(d, "orders");
        Collections.sort(list, Comparator.comparingLong((JsonObject o) -> l(o, "createTime")).reversed());
        return list;
    }

    private static int passengers(List<JsonObject> orders) {
        int n = 0;
        for (JsonObject o : orders) n += Math.max(1, i(o, "passengerNum"));
        return n;
    }

    private static double income(JsonObject d, List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) sum += dbl(o, i(d, "bizType") == 1 ? "driverIncomePrice" : "realPrice");
        return Math.round(sum * 100) / 100.0;
    }

    /** Working time of the day that starts at dayStart: closed shifts plus the open one. */
    private String operTime(JsonObject d, long dayStart) {
        long ms = 0, end = dayStart + DAY;
        List<JsonObject> shifts = new ArrayList<>(objs(d, "workLog"));
        JsonObject plan = d.getAsJsonObject("plan");
        if (plan != null && !flag(plan, "ended")) shifts.add(obj("start", l(plan, "readyAt"), "end", System.currentTimeMillis()));
        for (JsonObject w : shifts) ms += Math.max(0, Math.min(end, l(w, "end")) - Math.max(dayStart, l(w, "start")));
        return ms / 3600000 + "小时" + ms / 60000 % 60 + "分";
    }

    /**
     * Books a finished order: a bill row, and for one paid online (paymentType 2) the driver's
     * income into the wallet.
     */
    void finishOrder(JsonObject d, String orderNo, String on, String off, double realPrice, double income, int paymentType, int passengers) {
        objs(d, "orders");
        d.getAsJsonArray("orders").add(obj("orderNo", orderNo, "createTime", System.currentTimeMillis(), "onStationName", on, "offStationName", off,
                "realPrice", realPrice, "driverIncomePrice", income, "paymentType", paymentType, "status", 3, "statusDisplay", "已完成", "passengerNum", passengers));
        if (paymentType == 2) record(d, 10, 1, (int) Math.round(income * 100), orderNo, on + "-" + off);
    }

    /** A wallet movement: tradeType 10 fare, 11 compensation, 20 refund, 30 withdrawal. */
    void record(JsonObject d, int tradeType, int inOut, int fen, String orderNo, String remark) {
        JsonObject w = wallet(d);
        int balance = i(w, "balance") + (inOut == 1 ? fen : -fen);
        put(w, "balance", balance);
        objs(d, "balanceRecords");
        d.getAsJsonArray("balanceRecords").add(obj("recordNo", "R" + srv.nextId(), "orderNo", orderNo, "tradeType", tradeType, "inAndOutType", inOut,
                "tradeAmount", fen, "tradeAmountForShow", String.format("%.2f", fen / 100.0), "balanceAfterTrade", balance,
                "createTime", System.currentTimeMillis(), "tradeTime", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "remark", remark, "userId", i(d, "driverId")));
    }

    // ---- addresses and cities

    private Object addresses(String keyword, Double lat, double lng, String cityName, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : objs(srv.state, "addresses")) {
            String text = s(a, "name") + s(a, "alias") + s(a, "district") + s(a, "cityName");
            if ((keyword == null || text.contains(keyword.trim())) && (cityName == null || cityName.isEmpty() || cityName.equals(s(a, "cityName")))) {
                JsonObject c = a.deepCopy();
                if (lat != null) put(c, "distance", Math.round(meters(lat, lng, a)));
                list.add(c);
            }
        }
        if (lat != null) Collections.sort(list, Comparator.comparingDouble(a -> dbl(a, "distance")));
        return page(list, 0, limit);
    }

    private static JsonObject city(JsonObject c) {
        return obj("cityId", i(c, "cityId"), "name", s(c, "name"), "lat", dbl(c, "lat"), "lng", dbl(c, "lng"), "cityKey", s(c, "cityKey"),
                "code", s(c, "code"), "level", dbl(c, "level"));
    }

    private Object allCities(Req r) {
        Map<String, JsonArray> byKey = new java.util.TreeMap<>();
        for (JsonObject c : objs(srv.state, "cities")) {
            if (!byKey.containsKey(s(c, "cityKey"))) byKey.put(s(c, "cityKey"), new JsonArray());
            byKey.get(s(c, "cityKey")).add(s(c, "name"));
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byKey.entrySet()) a.add(obj("headerId", a.size() + 1, "cityKey", e.getKey(), "cityNames", e.getValue()));
        return a;
    }

    private Object areas(int cityId, boolean airport) {
        JsonArray a = new JsonArray();
        for (JsonObject area : objs(srv.state, "serviceAreas")) {
            if (i(area, "cityId") == cityId && flag(area, "airport") == airport) a.add(obj("areaId", i(area, "areaId"), "areaList", area.get("areaList")));
        }
        return a;
    }

    // ---- wallet

    private static JsonObject wallet(JsonObject d) {
        if (!d.has("wallet")) d.add("wallet", obj("balance", 0, "withdrawalLimitAmountEveryTimes", 1000, "timesPerDay", 3));
        return d.getAsJsonObject("wallet");
    }

    private Object wallet(Req r) {
        int pending = 0;
        for (JsonObject w : objs(r.driver, "withdrawals")) if (i(w, "status") == 10) pending += i(w, "withdrawalAmount");
        JsonObject w = wallet(r.driver);
        return obj("balance", i(w, "balance"), "couldWithdrawalAmount", i(w, "balance"), "withdrawalIngAmount", pending,
                "withdrawalLimitAmountEveryTimes", i(w, "withdrawalLimitAmountEveryTimes"));
    }

    private JsonObject bank(JsonObject b) {
        JsonObject o = b.deepCopy();
        put(o, "logoUrl", srv.url() + "img/bank/" + s(b, "bankCode") + ".png");
        return o;
    }

    private JsonElement card(JsonObject d) {
        JsonObject c = d.getAsJsonObject("bankCard");
        if (c == null) return null;
        JsonObject o = bank(c);
        put(o, "bankLogo", s(o, "logoUrl"));
        put(o, "userId", i(d, "driverId"));
        return o;
    }

    private Object bindCard(Req r) {
        JsonObject b = r.body, bank = find(srv.state, "banks", "bankId", i(b, "bankId"));
        String num = s(b, "bankCardNum") == null ? "" : s(b, "bankCardNum").replace(" ", "");
        if (bank == null && s(b, "bankCode") != null) {
            for (JsonObject k : objs(srv.state, "banks")) if (s(k, "bankCode").equals(s(b, "bankCode"))) bank = k;
        }
        if (bank == null) throw new ApiError(10095, "请选择开户银行");
        if (!num.matches("\\d{12,19}")) throw new ApiError(10094, "银行卡号格式不正确");
        if (s(b, "realName") == null || s(b, "realName").trim().isEmpty()) throw new ApiError(10096, "请填写开户人姓名");
        r.driver.add("bankCard", obj("bankId", i(bank, "bankId"), "bankCode", s(bank, "bankCode"), "bankName", s(bank, "bankName"),
                "bankCardNum", num, "realName", s(b, "realName").trim(), "openAccountBank", s(b, "openAccountBank")));
        return card(r.driver);
    }

    private int timesLeft(JsonObject d) {
        String today = time(System.currentTimeMillis(), "yyyy-MM-dd");
        int used = 0;
        for (JsonObject w : objs(d, "withdrawals")) if (s(w, "applyTime").startsWith(today)) used++;
        return Math.max(0, i(wallet(d), "timesPerDay") - used);
    }

    private Object withdraw(Req r) {
        JsonObject d = r.driver, w = wallet(d), c = d.getAsJsonObject("bankCard");
        int amount = i(r.body, "withdrawalAmount");
        if (c == null) throw new ApiError(10090, "请先绑定银行卡");
        if (timesLeft(d) <= 0) throw new ApiError(10093, "今日提现次数已用完");
        if (amount < i(w, "withdrawalLimitAmountEveryTimes")) throw new ApiError(10091, "单次提现金额不能低于" + i(w, "withdrawalLimitAmountEveryTimes") / 100 + "元");
        if (amount > i(w, "balance")) throw new ApiError(10092, "提现金额超过可提现余额");
        String num = s(c, "bankCardNum");
        JsonObject rec = obj("id", srv.nextId(), "status", 10, "withdrawalAmount", amount, "withdrawalType", 1,
                "applyTime", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "reviewTime", "预计1-3个工作日到账",
                "withdrawalBankName", s(c, "bankName"), "withdrawalBankCard", num, "bankName", s(c, "bankName"), "bankCardNum", num,
                "realName", s(c, "realName"), "openAccountBank", s(c, "openAccountBank"), "userId", i(d, "driverId"));
        objs(d, "withdrawals");
        d.getAsJsonArray("withdrawals").add(rec);
        record(d, 30, 2, amount, null, "提现至" + s(c, "bankName") + "(尾号" + num.substring(num.length() - 4) + ")");
        return rec;
    }

    private Object balanceRecords(Req r) {
        int type = r.has("type") ? r.qi("type") : -1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(r.driver, "balanceRecords")) if (type == -1 || i(o, "inAndOutType") == type) list.add(o);
        Collections.sort(list, Comparator.comparing((JsonObject o) -> s(o, "tradeTime")).reversed());
        return page(list, r.qi("index") * r.qi("size"), r.qi("size"));
    }

    private static JsonArray newest(JsonObject d, String list, String timeKey, int offset, int size) {
        List<JsonObject> items = objs(d, list);
        Collections.sort(items, Comparator.comparing((JsonObject o) -> s(o, timeKey)).reversed());
        return page(items, offset, size);
    }
}
