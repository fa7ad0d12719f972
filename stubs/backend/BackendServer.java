/*
 * Each request first drains MockWebServer's recorded-request queue and is then routed by path
 * prefix. REST calls look up "METHOD path", falling back to the "/{id}" route with the last
 * segment kept as Req.param. Paths not marked open need a token header, and a userid header if one
 * is sent, that matches a driver in state. Handler results are wrapped in a meta/data envelope
 * with HTTP 200: an ApiError gives its own code and any other RuntimeException gives 10002. The
 * route classes register their handlers in their constructors and share the one JSON state, which
 * is filled from the seed after its relative times are resolved.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the app's backend: REST under uplus/driver-v2/, the data host (data/), the H5 pages
 * (uplus-h5/), the analytics collector (collect) and the WebSocket push (push), on MockWebServer.
 * Every reply comes from a state seeded by seed.json and changed by the calls. POST
 * stand-in/push?event=NAME makes it push an event, like {@link #push(String)}.
 */
public class BackendServer {
    static final int OK = 10000;
    static final int TOKEN_INVALID = 10001;
    static final Gson GSON = new Gson();
    private static final String API = "uplus/driver-v2/";
    private static final Pattern REL_TIME = Pattern.compile("@([+-]?\\d+)([dm])(?: (\\d{1,2}):(\\d{2}))?(?:\\|(\\w+))?");
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] t = {"join_us.html", "申请加入", "user_protocol.html", "用户协议", "privacy_policy.html", "隐私政策",
                "cancel_rule.html", "取消规则", "device_setting.html", "接单权限设置教程", "fee_detail.html", "费用明细",
                "uplus-detail-of-fee-for-driver.html", "费用明细", "uplus-invite-passenger", "邀请乘客", "pay.html", "支付"};
        for (int k = 0; k < t.length; k += 2) TITLES.put(t[k], t[k + 1]);
    }

    interface Handler {
        Object handle(Req r);
    }

    /** A business failure: answered as meta {code, message}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One REST call: query, JSON body, path parameter and the driver the token names. */
    static final class Req {
        final String path;
        final HttpUrl url;
        final RecordedRequest raw;
        final JsonObject body;
        String param;
        JsonObject driver;

        Req(RecordedRequest raw, String path) {
            this.raw = raw;
            this.path = path;
            this.url = raw.getRequestUrl();
            String text = raw.getBody().readUtf8();
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            this.body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        long ql(String name) {
            String v = q(name);
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        }

        int qi(String name) {
            return (int) ql(name);
        }

        double qd(String name) {
            String v = q(name);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        boolean has(String name) {
            String v = q(name);
            return v != null && !v.isEmpty();
        }
    }

    final MockWebServer server = new MockWebServer();
    final JsonObject state;
    /** Seeded by the property backend.seed where a run must repeat itself (the tests). */
    final Random random = new Random(Long.getLong("backend.seed", System.nanoTime()));
    final UserRoutes users;
    final LineRoutes lines;
    final CarpoolRoutes carpool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<Integer, List<WebSocket>> sockets = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();

    private BackendServer() {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        state = loadSeed(System.currentTimeMillis());
        users = new UserRoutes(this);
        lines = new LineRoutes(this);
        carpool = new CarpoolRoutes(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // MockWebServer keeps every request for takeRequest(); drop them, this server runs long.
                while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) ;
                return BackendServer.this.dispatch(request);
            }
        });
    }

    /** Starts on localhost; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.server.start(InetAddress.getByName("localhost"), port);
        return s;
    }

    /** The base URL, ending in "/": the value for the pingche.server system property. */
    public String url() {
        return "http://localhost:" + server.getPort() + "/";
    }

    /** The last login code issued for the phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public void close() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in running at " + s.url() + "  (push: POST " + s.url() + "stand-in/push?event=NAME)");
        Thread.currentThread().join();
    }

    /**
     * Makes the backend push an event to the logged-in driver of the event's kind, with data built
     * from the state (a new grab order, an assigned carpool order, …). Returns the frame sent;
     * throws IllegalStateException when the state does not allow it, IllegalArgumentException for
     * an unknown event.
     */
    public synchronized String push(String event) {
        try {
            String frame = lines.push(event);
            if (frame == null) frame = carpool.push(event);
            if (frame == null) throw new IllegalArgumentException("unknown push event: " + event);
            return frame;
        } catch (ApiError e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    // ---- routing

    void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    void open(String... paths) {
        for (String p : paths) open.add(p);
    }

    private MockResponse dispatch(RecordedRequest rr) {
        HttpUrl url = rr.getRequestUrl();
        String path = String.join("/", url.pathSegments());
        if (path.startsWith(API)) return api(rr, path.substring(API.length()));
        if (path.equals("push")) return upgrade(rr);
        if (path.startsWith("data/") || path.equals("collect")) {
            received(path, rr.getBody().readUtf8());
            return json(200, envelope(OK, "成功", null));
        }
        if (path.startsWith("uplus-h5/")) return h5(path.substring(path.lastIndexOf('/') + 1), url);
        if (path.equals("stand-in/push") && "POST".equals(rr.getMethod())) {
            try {
                return json(200, envelope(OK, "成功", JsonParser.parseString(push(url.queryParameter("event")))));
            } catch (IllegalStateException | IllegalArgumentException e) {
                return json(409, envelope(10400, e.getMessage(), null));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private synchronized MockResponse api(RecordedRequest rr, String path) {
        Req r = new Req(rr, path);
        Handler h = routes.get(rr.getMethod() + " " + path);
        if (h == null && path.lastIndexOf('/') > 0) {
            r.param = path.substring(path.lastIndexOf('/') + 1);
            h = routes.get(rr.getMethod() + " " + path.substring(0, path.lastIndexOf('/')) + "/{id}");
        }
        if (h == null) return json(404, envelope(10404, "接口不存在: " + path, null));
        try {
            if (!open.contains(path)) r.driver = auth(rr);
            Object data = h.handle(r);
            return json(200, envelope(OK, "成功", data instanceof JsonElement || data == null ? (JsonElement) data : new JsonPrimitive(data.toString())));
        } catch (ApiError e) {
            return json(200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            return json(200, envelope(10002, "参数错误: " + e, null));
        }
    }

    private JsonObject auth(RecordedRequest rr) {
        String token = rr.getHeader("token"), uid = rr.getHeader("userid");
        for (JsonObject d : objs(state, "drivers")) {
            if (token != null && token.equals(s(d, "token")) && (uid == null || uid.equals(s(d, "driverId")))) return d;
        }
        throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = obj("meta", obj("code", code, "message", message));
        if (data != null) o.add("data", data);
        return o;
    }

    private static MockResponse json(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private MockResponse h5(String page, HttpUrl url) {
        String title = TITLES.containsKey(page) ? TITLES.get(page) : page;
        String text = "";
        if (page.equals("pay.html")) {
            synchronized (this) {
                text = lines.payOnline(url.queryParameter("ticketId"));
            }
        } else if (page.equals("uplus-invite-passenger")) {
            synchronized (this) {
                text = users.signUpInvited(url.queryParameter("parentUserId"), url.queryParameter("phoneNum"));
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    // ---- push

    private MockResponse upgrade(RecordedRequest rr) {
        final int driverId;
        synchronized (this) {
            try {
                driverId = i(auth(rr), "driverId");
            } catch (ApiError e) {
                return new MockResponse().setResponseCode(401);
            }
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (BackendServer.this) {
                    if (!sockets.containsKey(driverId)) sockets.put(driverId, new ArrayList<WebSocket>());
                    sockets.get(driverId).add(ws);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                onPushFrame(driverId, ws, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                drop(driverId, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(driverId, ws);
            }
        });
    }

    private synchronized void drop(int driverId, WebSocket ws) {
        if (sockets.containsKey(driverId)) sockets.get(driverId).remove(ws);
    }

    /** A frame from the app: ping, gpsUpload (kept as the driver's position) or an Ack. */
    private synchronized void onPushFrame(int driverId, WebSocket ws, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        JsonObject d = find(state, "drivers", "driverId", driverId);
        if ("ping".equals(s(m, "type"))) {
            ws.send("{\"type\":\"pong\"}");
        } else if ("gpsUpload".equals(s(m, "event")) && m.has("data")) {
            JsonObject p = m.getAsJsonObject("data");
            d.add("position", obj("lat", p.get("lat"), "lng", p.get("lng"), "speed", p.get("speed"),
                    "timestamp", System.currentTimeMillis(), "source", p.get("locationSource")));
        } else if (m.has("ack")) {
            d.add("lastAck", m);
        }
    }

    /**
     * Keeps what the collector, the data host and the action log receive, in state.received[path],
     * and prints one line per batch (for analytics: how many events, their versions and names).
     */
    synchronized void received(String path, String text) {
        JsonElement body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        if (!state.has("received")) state.add("received", new JsonObject());
        JsonObject received = state.getAsJsonObject("received");
        if (!received.has(path)) received.add(path, new JsonArray());
        JsonArray kept = received.getAsJsonArray(path);
        if (!body.isJsonArray()) {
            kept.add(body);
            System.out.println("[backend] " + path + ": " + (text.length() > 160 ? text.substring(0, 160) + "…" : text));
            return;
        }
        Set<String> versions = new TreeSet<>();
        List<String> names = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            kept.add(event);
            versions.add(String.valueOf(s(event, "version")));
            String pkg = s(event, "pkg"), behavior = s(event, "behavior");
            names.add(s(event, "event_type") + (pkg != null ? " " + pkg.substring(pkg.lastIndexOf('.') + 1) : behavior != null ? " " + behavior : ""));
        }
        System.out.println("[backend] " + path + ": " + names.size() + " event(s), version " + String.join(",", versions) + ": " + String.join(", ", names));
    }

    /** Sends a "bus" event to the driver's open sockets; returns the frame. */
    String send(JsonObject d, String event, JsonElement data) {
        String frame = GSON.toJson(obj("type", "bus", "event", event, "data", data));
        List<WebSocket> list = sockets.get(i(d, "driverId"));
        int n = list == null ? 0 : list.size();
        for (int k = 0; k < n; k++) list.get(k).send(frame);
        System.out.println("[backend] push " + event + " -> driver " + i(d, "driverId") + " (" + n + " socket(s))");
        return frame;
    }

    void closeSockets(JsonObject d) {
        List<WebSocket> list = sockets.remove(i(d, "driverId"));
        if (list != null) for (WebSocket ws : list) ws.close(1000, "logout");
    }

    // ---- login codes and drivers

    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        return code;
    }

    /** A code is good for 10 minutes. */
    boolean useCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && System.currentTimeMillis() - codeTimes.get(phone) < 600000;
    }

    void forgetCode(String phone) {
        codes.remove(phone);
    }

    /** The logged-in driver of this bizType who logged in last. */
    JsonObject loggedIn(int bizType) {
        JsonObject best = null;
        for (JsonObject d : objs(state, "drivers")) {
            if (i(d, "bizType") == bizType && d.has("token") && (best == null || l(d, "loginAt") > l(best, "loginAt"))) best = d;
        }
        if (best == null) throw new ApiError(10401, "没有已登录的 bizType " + bizType + " 司机");
        return best;
    }

    JsonObject bus(JsonObject d) {
        return find(state, "buses", "busId", i(d, "busId") != 0 ? i(d, "busId") : d.getAsJsonArray("busIds").get(0).getAsInt());
    }

    long nextId() {
        long id = l(state, "nextId") + 1;
        state.addProperty("nextId", id);
        return id;
    }

    JsonObject nearestCity(double lat, double lng, boolean operationOnly) {
        JsonObject best = null;
        for (JsonObject c : objs(state, "cities")) {
            if ((!operationOnly || c.has("operation") && c.get("operation").getAsBoolean())
                    && (best == null || meters(lat, lng, c) < meters(lat, lng, best))) best = c;
        }
        return best;
    }

    // ---- seed

    private static JsonObject loadSeed(long now) {
        InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
        return resolve(JsonParser.parseReader(in), now).getAsJsonObject();
    }

    /** Replaces the seed's relative times ("@-1d 08:30|ms", "@90m") with real ones. */
    private static JsonElement resolve(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue(), now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, resolve(a.get(k), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL_TIME.matcher(e.getAsString());
            if (!m.matches()) return e;
            long t;
            if (m.group(2).equals("m")) {
                t = now + Long.parseLong(m.group(1)) * 60000L;
            } else {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(m.group(1)));
                if (m.group(3) != null) {
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
                    c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                }
                t = c.getTimeInMillis();
            }
            String f = m.group(5);
            if ("ms".equals(f)) return new JsonPrimitive(t);
            return new JsonPrimitive(time(t, "min".equals(f) ? "yyyy-MM-dd HH:mm" : "date".equals(f) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss"));
        }
        return e;
    }

    // ---- small helpers shared by the route classes

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) put(o, (String) kv[k], kv[k + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) o.remove(key);
        else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else o.addProperty(key, v.toString());
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (!o.has(key)) o.add(key, new JsonArray());
        for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(JsonObject o, String list, String key, long value) {
        for (JsonObject e : objs(o, list)) if (l(e, key) == value) return e;
        return null;
    }

    static <T extends JsonElement> JsonArray page(List<T> items, int offset, int size) {
        JsonArray a = new JsonArray();
        for (int k = Math.max(0, offset); k < items.size() && k < offset + size; k++) a.add(items.get(k));
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            throw new ApiError(10002, "时间格式错误: " + text);
        }
    }

    static long dayStart(long ms) {
        return parse(time(ms, "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static double meters(double lat, double lng, JsonObject p) {
        return meters(lat, lng, dbl(p, "lat"), dbl(p, "lng"));
    }

    static double meters(JsonObject p, JsonObject q) {
        return meters(dbl(p, "lat"), dbl(p, "lng"), q);
    }
}
