/*
 * Collects tracking events in a bounded in-memory queue and posts them as a JSON array to the
 * configured host from a dedicated background thread. add enqueues events, and a self-rescheduling
 * runner on a HandlerThread drains up to 100 every five seconds, sorts them and posts them. A
 * failed batch is written to a Room database, and after a later successful post the stored rows
 * are re-sent and deleted. setContext supplies the URL and database that the runner uses. destroy
 * stops the thread and clears the singleton.
 */
package com.dalnolia.uplus.buriedpoint;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.room.Room;

import com.dalnolia.uplus.buriedpoint.bean.BpEvent;
import com.dalnolia.uplus.buriedpoint.db.BpDatabase;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 埋点数据存储发送
 */

public class BpEventPusher {

    private static final String TAG = BpEventPusher.class.getSimpleName();
    /**
     * Holds at most 500 events, so put in add blocks the caller while the queue is full.
     */
    private BlockingQueue<BpEvent> mEventQueues = new LinkedBlockingDeque<>(500);
    private String mBpPushUrl;
    private static BpEventPusher instance;
    private HandlerThread mPusherThread;
    private Handler mHandler;
    private BpDatabase mDB;
    private static final String URL_PREFIX = "/uplus/frontend/";

    // Pushes up to 100 queued events per run; failed batches are stored in the database for retry.
    private Runnable mPusherRunner = new Runnable() {
        @Override
        public void run() {
            List<BpEvent> list = new ArrayList<>();
            // The isEmpty check comes before each poll, and in this class only this runner removes
            // items, so poll returns an element.
            for (int i = 0; i < 100 && !mEventQueues.isEmpty(); i++) {
                list.add(mEventQueues.poll());
            }
            // Orders the batch by BpEvent's own Comparable ordering.
            Collections.sort(list);

            JSONArray jsonArray = new JSONArray();
            try {
                for (BpEvent bpEvent : list) {
                    jsonArray.put(new JSONObject(bpEvent.getJson()));
                }
            } catch (JSONException error) {
                Log.e(TAG, "exception: " + error.getMessage());
            }

            // An empty batch skips the network call, and the database is not touched.
            if (jsonArray.length() > 0) {
                if (!post(jsonArray)) {
                    BpEvent[] items = new BpEvent[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        items[i] = list.get(i);
                    }
                    mDB.getBpDao().insertAll(items);
                    // Records that the database may now hold unsent rows.
                    hasHistoryEvent = true;
                } else {
                    // Stored events are retried only after a live batch has just been accepted,
                    // which shows the server is reachable.
                    if (hasHistoryEvent) {
                        hasHistoryEvent = !pushHistoryEvent();
                    }
                }
            }

            // Re-posts itself, so pushing repeats every five seconds until the callback is removed
            // in destroy.
            mHandler.postDelayed(mPusherRunner, PUSH_DELAY);
        }
    };

    private BpEventPusher() {
        mPusherThread = new HandlerThread("PusherThread");
        mPusherThread.start();
        mHandler = new Handler(mPusherThread.getLooper());
        mHandler.postDelayed(mPusherRunner, PUSH_DELAY);
    }

    public static BpEventPusher getInstance() {
        if (instance == null) {
            synchronized (BpEventPusher.class) {
                if (instance == null) {
                    instance = new BpEventPusher();
                }
            }
        }
        return instance;
    }

    private static final int PUSH_DELAY = 5000;
    /**
     * Starts true so that rows left in the database by an earlier run are sent after the first
     * successful post.
     */
    private boolean hasHistoryEvent = true;

    /**
     * Repeatedly reads the pending rows, stamps each with the current time as retry_time, and
     * posts them. Rows are deleted only after their post succeeds. It returns true once the query
     * comes back empty, and false on a failed post or a JSON error. blockingGet holds the pusher
     * thread until the first emission arrives.
     */
    private boolean pushHistoryEvent() {
        try {
            while (true) {
                List<BpEvent> bpEvents = mDB.getBpDao().getPushingEvents().firstElement().blockingGet();
                if (bpEvents.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    BpEvent[] items = new BpEvent[bpEvents.size()];
                    for (int i = 0; i < bpEvents.size(); i++) {
                        JSONObject object = new JSONObject(bpEvents.get(i).getJson());
                        object.put("retry_time", System.currentTimeMillis());
                        jsonArray.put(object);
                        items[i] = bpEvents.get(i);
                    }

                    if (post(jsonArray)) {
                        mDB.getBpDao().deleteAll(items);
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }

        } catch (JSONException error) {
            Log.e(TAG, "exception: " + error.getMessage());
            return false;
        }

    }

    public void setContext(Context context) {
        mBpPushUrl = BuriedPoint.getBpHost();
        mDB = Room.databaseBuilder(context, BpDatabase.class, "uplus_user_behavior.db").build();
    }

    public void add(JSONObject event) throws InterruptedException, JSONException {
        BpEvent bpEvent = new BpEvent();
        // Throws JSONException if "time" is missing or not numeric, and the event is then never
        // queued.
        bpEvent.setTime(event.getLong("time"));
        bpEvent.setJson(event.toString());
        // The original JSON text is kept, so later sends rebuild the object from this string.
        mEventQueues.put(bpEvent);
    }

    private boolean post(JSONArray jsonArray) {
        Log.d(TAG, "post: "+mBpPushUrl);
        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        BufferedWriter writer = null;
        String payload = jsonArray.toString();
        Log.d(TAG, payload);
        try {
            urlConnection = (HttpURLConnection) new URL(mBpPushUrl).openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            out = urlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(payload);
            writer.flush();

            writer.close();
            out.close();

            int responseCode = urlConnection.getResponseCode();
            Log.d(TAG, "pushed code: " + responseCode);
            // Both 2xx and 3xx codes count as success. For example, 302 returns true and 404
            // returns false.
            return responseCode >= 200 && responseCode < 400;

        } catch (Exception error) {
            // Any failure, including a bad or null URL, falls through to the final return false.
            Log.e(TAG, "exception: " + error.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException error) {
                Log.e(TAG, "exception: " + error.getMessage());
            }
        }

        return false;
    }

    /**
     * Quits the looper and drops the singleton, so a later getInstance builds a new pusher with a
     * fresh thread.
     */
    public void destroy() {
        if (mPusherThread != null) {
            mPusherThread.quit();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mPusherRunner);
        }
        mPusherRunner = null;
        instance = null;
    }

}
