/*
 * Keeps one push WebSocket alive for the process and turns its frames into EventBus events. The
 * socket, timers, quit flag and missed-ping count are guarded by the instance lock. A single
 * daemon scheduler thread runs the ping and reconnect tasks. connect opens the socket, and
 * Listener.onOpen starts pinging. onMessage answers pings, resets the count on pongs and
 * dispatches bus events. onClosed and onFailure both go through onLost, which clears the socket
 * and then either schedules a reconnect or, after a 401 handshake, stops for good.
 */
package com.dalnolia.pingche.push;

import android.text.TextUtils;
import android.util.Log;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.apibean.PushAssignDriverMsg;
import com.dalnolia.pingche.bean.apibean.PushGrabMsg;
import com.dalnolia.pingche.bean.carpool.CancelOrderEvent;
import com.dalnolia.pingche.bean.localbean.Ack;
import com.dalnolia.pingche.bean.localbean.LocationInfo;
import com.dalnolia.pingche.bean.localbean.LongConnection;
import com.dalnolia.pingche.bean.localbean.PushMessage;
import com.dalnolia.pingche.bean.localbean.PushType;
import com.dalnolia.pingche.bean.push.AppointOrderEvent;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.smallbus.PushMessageQueue;
import com.dalnolia.pingche.network.HttpClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The push long connection: an OkHttp WebSocket to Constants.PUSH_URL. Every frame is JSON written
 * with App.getAppGson(): PushMessage {type, event, data} both ways, and a bare Ack as a reply.
 * It sends a "ping" PushMessage every 10 s and drops the socket after 3 unanswered ones; a lost
 * connection is opened again after 5 s unless quit. Incoming "bus" messages become EventBus
 * events (codes of bus/EventType).
 */
public class PushClient {

    private static final String TAG = "PushClient";
    /**
     * In seconds. The first ping also waits this long after the socket opens.
     */
    private static final long PING_INTERVAL = 10;
    private static final long RECONNECT_DELAY = 5;
    /**
     * Checked before each ping. With no pongs, pings go out at 10, 20 and 30 s, and the socket is
     * cancelled on the tick at 40 s.
     */
    private static final int MAX_MISSED_PONGS = 3;
    /**
     * Status of the LongConnection posted with EventType.TYPE_CONNECT_STATUS.
     */
    private static final int STATUS_DISCONNECTED = 0;
    private static final int STATUS_CONNECTED = 1;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile PushClient sInstance;

    private final OkHttpClient mClient = HttpClient.getWebSocketHClient();
    /**
     * One thread runs both the ping and the reconnect task, so the two never overlap. It is a
     * daemon, so it never keeps the process alive.
     */
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PushClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * volatile because Listener.onMessage compares against it without taking the lock. null means
     * no socket is open or opening.
     */
    private volatile WebSocket mWebSocket;
    private ScheduledFuture<?> mPing;
    private ScheduledFuture<?> mReconnect;
    /**
     * Set by setQuit, destroy or a 401 handshake. While it is true, onLost schedules nothing and
     * the reconnect task does nothing.
     */
    private boolean mQuit;
    /**
     * Pings sent since the last pong.
     */
    private int mHeartCount;

    private final Runnable mPingTask = new Runnable() {
        @Override
        public void run() {
            synchronized (PushClient.this) {
                // The socket may be gone by the time a queued tick runs; the task then does
                // nothing.
                if (mWebSocket == null) {
                    return;
                }
                if (mHeartCount >= MAX_MISSED_PONGS) {
                    // onFailure follows, which reconnects.
                    mWebSocket.cancel();
                    return;
                }
                // Counted each time a ping is sent; only a pong in onMessage resets it to zero.
                mHeartCount++;
                PushMessage<Object> ping = new PushMessage<>();
                ping.type = PushType.TYPE_PING;
                send(ping);
            }
        }
    };

    private final Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            synchronized (PushClient.this) {
                // The quit check runs under the lock, so a late reconnect cannot undo a destroy
                // that raced with the timer.
                if (!mQuit) {
                    connect();
                }
            }
        }
    };

    private PushClient() {
    }

    public static PushClient getInstance() {
        if (sInstance == null) {
            synchronized (PushClient.class) {
                if (sInstance == null) {
                    sInstance = new PushClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * true stops reconnecting; callers set false before connect().
     */
    public synchronized void setQuit(boolean quit) {
        mQuit = quit;
    }

    /**
     * Opens the connection unless one is open or opening. The token and driver id go in the same
     * headers as on REST calls, so the server knows whose socket it is.
     */
    public synchronized void connect() {
        // A manual connect cancels any pending reconnect, so the scheduled task does not fire a
        // second attempt.
        cancel(mReconnect);
        if (mWebSocket != null) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(Constants.PUSH_URL);
        String token = App.getInstance().getToken();
        // When App has no token, the header is left out; a negative driver id likewise leaves out
        // userid.
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        int driverId = App.getInstance().getDriverId();
        if (driverId >= 0) {
            builder.header("userid", String.valueOf(driverId));
        }
        // Stored before the handshake ends, so a second connect while opening returns early, and
        // callbacks from older sockets fail the identity checks.
        mWebSocket = mClient.newWebSocket(builder.build(), new Listener());
    }

    /**
     * Closes the connection and stops pinging and reconnecting.
     */
    public synchronized void destroy() {
        // Set first so that a reconnect task already queued finds quit and does nothing.
        mQuit = true;
        cancel(mPing);
        cancel(mReconnect);
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code. The field is cleared at once, so the
            // onClosed that follows fails onLost's identity check and posts no disconnect status.
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }

    /**
     * Sent as a bus message carrying the GPS upload event; it is dropped when no socket is open.
     */
    public void addLocation(LocationInfo info) {
        PushMessage<LocationInfo> message = new PushMessage<>();
        message.type = PushType.TYPE_BUS;
        message.event = PushType.EVENT_GPS_UPLOAD;
        message.data = info;
        send(message);
    }

    /**
     * Acknowledges a linePlanInfoUpdate push: its sequence number, and the one the client held
     * before it.
     */
    public void replyEventAirportLineUpdate(LinePlan linePlan, long clientSequenceNum) {
        Ack ack = new Ack();
        ack.ack = PushType.EVENT_AIRPORT_LINE_UPDATE;
        ack.sequenceNum = linePlan.sequenceNum;
        ack.clientSequenceNum = clientSequenceNum;
        ack.linePlanId = linePlan.linePlanId;
        // The frame is the Ack itself, not wrapped in a PushMessage.
        send(ack);
    }

    /**
     * Dropped when there is no connection.
     */
    private synchronized void send(Object message) {
        // The lock keeps the socket from being cleared between the check and the send. OkHttp
        // queues the text and returns at once.
        if (mWebSocket != null) {
            mWebSocket.send(App.getAppGson().toJson(message));
        }
    }

    private static void cancel(ScheduledFuture<?> future) {
        if (future != null) {
            // false lets a task that is already running finish instead of interrupting it.
            future.cancel(false);
        }
    }

    /**
     * data is parsed as a raw JsonElement first because its shape depends on the event; dispatch
     * decodes it.
     */
    private void onMessage(String text) {
        PushMessage<JsonElement> message;
        try {
            message = App.getAppGson().fromJson(text, new TypeToken<PushMessage<JsonElement>>() {
            }.getType());
            // Empty text and frames without a type are ignored.
            if (message == null || message.type == null) {
                return;
            }
            switch (message.type) {
                // A server ping is answered with a pong at once, on the listener's thread.
                case PushType.TYPE_PING:
                    PushMessage<Object> pong = new PushMessage<>();
                    pong.type = PushType.TYPE_PONG;
                    send(pong);
                    break;
                case PushType.TYPE_PONG:
                    // Any pong clears the count, so two missed pings followed by a pong start
                    // again from zero.
                    synchronized (this) {
                        mHeartCount = 0;
                    }
                    break;
                case PushType.TYPE_BUS:
                    dispatch(message.event, message.data);
                    break;
            }
        } catch (JsonParseException e) {
            Log.e(TAG, "bad push message: " + text, e);
        }
    }

    /**
     * Hands a "bus" event to the screens that wait for it.
     */
    private void dispatch(String event, JsonElement data) {
        if (event == null) {
            return;
        }
        // Events without a payload post only their type. Events with data post the decoded bean as
        // the extra, or post nothing when data is missing.
        switch (event) {
            case PushType.EVENT_START:
                post(EventType.TYPE_START, null);
                break;
            case PushType.EVENT_ROUTE:
                post(EventType.TYPE_ROUTE, null);
                break;
            case PushType.EVENT_PASSENGER:
                post(EventType.TYPE_PASSENGER, null);
                break;
            case PushType.EVENT_SMALLBUS_EMPTY_DISPATCH:
                postData(EventType.TYPE_SMALLBUS_EMPTY_DISPATCH, data, LinePlan.class);
                break;
            case PushType.EVENT_SMALLBUS_NEW_APPOINT_ORDER:
                postData(EventType.TYPE_SMALLBUS_NEW_APPOINT_ORDER, data, AppointOrderEvent.class);
                break;
            case PushType.EVENT_AIRPORT_LINE_START:
                postData(EventType.TYPE_AIRPORT_LINE_START, data, LinePlan.class);
                break;
            case PushType.EVENT_AIRPORT_LINE_UPDATE:
                postData(EventType.TYPE_AIRPORT_LINE_UPDATE, data, LinePlan.class);
                break;
            case PushType.EVENT_CARPOOL_CANCEL_ORDER:
                postData(EventType.TYPE_CARPOOL_CANCEL_ORDER, data, CancelOrderEvent.class);
                break;
            case PushType.EVENT_CARPOOL_NEW_ORDER:
                post(EventType.TYPE_CARPOOL_NEW_ORDER, null);
                break;
            case PushType.EVENT_CARPOOL_ASSIGN_DRIVER:
                postData(EventType.TYPE_CARPOOL_ASSIGN_DRIVE, data, PushAssignDriverMsg.class);
                break;
            case PushType.EVENT_GRAP:
                // The home shows queued grabs one at a time, polling on TYPE_GRAB.
                PushGrabMsg grab = parse(data, PushGrabMsg.class);
                // The grab is queued before the event is posted, so the handler always finds it in
                // PushMessageQueue.
                if (grab != null) {
                    PushMessageQueue.getInstance().putQueue(grab);
                    post(EventType.TYPE_GRAB, null);
                }
                break;
            default:
                Log.d(TAG, "unhandled push event: " + event);
                break;
        }
    }

    private <T> T parse(JsonElement data, Class<T> type) {
        // JSON null and absent data both give null, so callers treat them alike.
        return data == null || data.isJsonNull() ? null : App.getAppGson().fromJson(data, type);
    }

    /**
     * The handlers cast the extra and use it at once, so an event without data is not posted.
     */
    private <T> void postData(int type, JsonElement data, Class<T> dataType) {
        T extra = parse(data, dataType);
        if (extra != null) {
            post(type, extra);
        }
    }

    private static void post(int type, Object extra) {
        // Called from OkHttp and scheduler threads; EventBus delivers according to each
        // subscriber's thread mode.
        EventBus.getDefault().post(new EventBusEvent(type, extra));
    }

    /**
     * Called for a socket that has closed or failed; only the current socket counts.
     */
    private void onLost(WebSocket webSocket, Response response) {
        // These are decided under the lock but posted after it, so subscribers never run while the
        // lock is held.
        boolean tokenError = false;
        int heartCount;
        synchronized (this) {
            // A stale socket closing after a new one opened must not stop the new one's pings or
            // start another reconnect.
            if (webSocket != mWebSocket) {
                return;
            }
            mWebSocket = null;
            cancel(mPing);
            // Captured so the status event reports how many pings went unanswered, for example 3
            // after a heartbeat timeout.
            heartCount = mHeartCount;
            // A handshake refused with 401 means the token is no longer valid: stay away and let
            // the screens end the session (EventType.TYPE_TOKEN_ERROR).
            if (response != null && response.code() == 401) {
                tokenError = true;
                mQuit = true;
            } else if (!mQuit) {
                // Stored so that connect or destroy can cancel it; mReconnectTask checks mQuit
                // again when it fires.
                mReconnect = mTimer.schedule(mReconnectTask, RECONNECT_DELAY, TimeUnit.SECONDS);
            }
        }
        post(EventType.TYPE_CONNECT_STATUS, new LongConnection(heartCount, STATUS_DISCONNECTED));
        if (tokenError) {
            post(EventType.TYPE_TOKEN_ERROR, null);
        }
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (PushClient.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                // A fresh socket starts with no missed pings, and any old ping schedule is
                // cancelled before the new one begins.
                mHeartCount = 0;
                cancel(mPing);
                mPing = mTimer.scheduleAtFixedRate(mPingTask, PING_INTERVAL, PING_INTERVAL, TimeUnit.SECONDS);
            }
            post(EventType.TYPE_CONNECTED, null);
            post(EventType.TYPE_CONNECT_STATUS, new LongConnection(0, STATUS_CONNECTED));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Frames from a replaced socket are dropped. The check runs without the lock and
            // relies on the field being volatile.
            if (webSocket == mWebSocket) {
                PushClient.this.onMessage(text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with a normal close; onClosed then runs onLost.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onLost(webSocket, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.w(TAG, "push connection failed: " + t);
            onLost(webSocket, response);
        }
    }
}
