/*
 * Turns app activity into JSON analytics events and hands them to a shared BpEventPusher queue. A
 * single instance is built through getInstance, which reads package metadata, loads a behavior
 * table and records a user_active event. Touches are fed in through dispatchTouchEvent, which
 * finds the touched view by hit-testing and labels the gesture with main-thread delayed callbacks.
 * Before a view, dialog or HTTP event is queued, a hashed key is looked up in the behavior table,
 * so only mapped actions are sent, while user_active and page events always go out. Every event
 * starts from getCommonObject, which adds app, device and recent-location fields.
 */
package com.dalnolia.uplus.buriedpoint;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import com.dalnolia.uplus.buriedpoint.bean.BpLoc;
import com.dalnolia.uplus.buriedpoint.utils.BehaviorMapping;
import com.dalnolia.uplus.buriedpoint.utils.DistinctId;
import com.dalnolia.uplus.buriedpoint.utils.MD5Hash;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPoint {
    private static final String TAG = BuriedPoint.class.getSimpleName();

    private static String mEnv = "dev";

    private static String mBpHost;
    /**
     * All three handlers post to the main looper, so delayed gesture callbacks run on the UI
     * thread, in order with the touch events that scheduled them.
     */
    private Handler mMoveTouchHandler = new Handler(Looper.getMainLooper());
    private Handler mLongClickHandler = new Handler(Looper.getMainLooper());
    private Handler mClickHandler = new Handler(Looper.getMainLooper());
    /**
     * Position and time of the last plain tap's up event, used to spot a second tap that turns a
     * pending single click into a double click.
     */
    private int mLastUpX;
    private int mLastUpY;
    /**
     * Coordinates at the last ACTION_DOWN; the deferred move callback uses them to find the view
     * the drag started on.
     */
    private int mDowningX;
    private int mDowningY;
    /**
     * Anchor of the last move that passed the 20-pixel threshold; later moves are measured from
     * it, not from the down point.
     */
    private int mMovingX;
    private int mMovingY;
    private long mLastUpTime;

    private boolean mLongClicked;
    private boolean mMoving;

    /**
     * Filled by searchTouchView with the children on the hit path, indexed by mCurrentViewLevel;
     * capacity is 200 levels.
     */
    private View[] mParentViews = new View[200];
    private int[] mParentIndexes = new int[200];
    private int mCurrentViewLevel;

    private String mVersionName;
    private String mDistinctId;
    private String mChannelId;
    private BpEventPusher mPusher;
    private BpLoc mLoc = new BpLoc();
    /**
     * Maps hashed key strings to behavior names; it is never null and is empty when the config
     * yields no entries, so every lookup then misses.
     */
    private Map<String, String> mBehaviorMapping;

    /**
     * Private so that instances come only from getInstance; building one queues a user_active
     * event straight away.
     */
    private BuriedPoint(Context context, String distinctId, String versionName, String channelId) {
        mVersionName = versionName;
        mChannelId = channelId;
        mDistinctId = distinctId;

        Map<String, String> behaviorMapping = BehaviorMapping.getInstance().parseConfig(context);
        if(behaviorMapping.keySet().size() > 0) {
            mBehaviorMapping = behaviorMapping;
        } else {
            mBehaviorMapping = new HashMap<>();
        }

        mPusher = BpEventPusher.getInstance();
        mPusher.setContext(context);

        pushUserActive();
    }

    /**
     * Stores the host on every call, even when an instance already exists, so the latest caller's
     * host is what getBpHost returns. If package lookup throws NameNotFoundException, no instance
     * is built and null is returned.
     */
    public static BuriedPoint getInstance(Context context, String host) {
        mBpHost = host;
        if(instance != null) {
            return instance;
        }

        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String distinctId = DistinctId.getInstance().get();
            // The channel comes from an application meta-data entry; with no meta-data bundle it
            // stays null and is written as such in every event.
            String channelId = ai.metaData != null ? ai.metaData.getString("UMENG_CHANNEL_VALUE") : null;
            String versionName = pi.versionName;

            instance = new BuriedPoint(context, distinctId, versionName, channelId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
        return instance;
    }

    public static BuriedPoint getInstance(Context context) {
    	return BuriedPoint.getInstance(context, "http://bp-collector.example");
    }

    public static String getBpHost() {
        return mBpHost;
    }

    public static String getEnv() {
        return "prod";
    }

    private static BuriedPoint instance;





    /**
     * Sent once per constructed instance, so a new instance after onDestroy reports user_active
     * again.
     */
    private void pushUserActive() {
        try {
            JSONObject object = getCommonObject(new JSONObject(), System.currentTimeMillis());
            object.put("event_type", "user_active");

            mPusher.add(object);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Page events skip the behavior table and are always queued, with the activity's full class
     * name as pkg.
     */
    public void onActivityStart(Activity activity) {
        try {
            JSONObject object = getCommonObject(new JSONObject(), System.currentTimeMillis());
            object.put("event_type", "page");
            object.put("pkg", activity.getClass().getName());

            mPusher.add(object);
        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    /**
     * Hit-tests the event against the content view, then drives a small state machine across DOWN,
     * MOVE and UP. The event time is taken here, so a click sent 800 ms later still carries the
     * time of its up event.
     */
    public void dispatchTouchEvent(final Activity activity, Window window, final MotionEvent ev) {
        final View rootView = window.getDecorView().findViewById(android.R.id.content);
        final int x = (int)ev.getX();
        final int y = (int)ev.getY();
        // Reset before each search so mParentViews is refilled from index 0 for this event.
        mCurrentViewLevel = 0;

        final long time = System.currentTimeMillis();
        final View clickView = this.searchTouchView(rootView, ev);
        final String viewText = getViewText(clickView);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoving = false;
                mLongClicked = false;

                mDowningX = (int)ev.getX();
                mDowningY = (int)ev.getY();
                mMovingX = (int)ev.getX();
                mMovingY = (int)ev.getY();

                // long press
                mLongClickHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLongClicked = true;
                        pushEvent(time, activity, clickView, viewText, "长按");
                    }
                }, 500);

                break;
            case MotionEvent.ACTION_UP:
                // A drag or long press ends here without a click event; the flags are only
                // cleared.
                if(mMoving || mLongClicked) {
                    mMoving = false;
                    mLongClicked = false;
                } else {
                    // A second up within 50 pixels on both axes and 500 ms of the previous one is
                    // a double click, e.g. ups at (100,200) then (130,220) 300 ms apart. The
                    // pending single click is cancelled and mLastUpTime is zeroed so a third tap
                    // starts over.
                    if (Math.abs(x - mLastUpX) < 50 && Math.abs(y - mLastUpY) < 50 && System.currentTimeMillis() - mLastUpTime < 500) {
                        mLastUpTime = 0;
                        mClickHandler.removeCallbacksAndMessages(null);

                        pushEvent(System.currentTimeMillis(), activity, clickView, viewText, "双击");
                    } else {
                        // A single click is held back 800 ms so that a quick second tap can cancel
                        // it and count as a double click.
                        mClickHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pushEvent(time, activity, clickView, viewText, "点击");
                            }
                        }, 800);

                        mLastUpTime = System.currentTimeMillis();
                    }

                    mLongClickHandler.removeCallbacksAndMessages(null);
                    mMoveTouchHandler.removeCallbacksAndMessages(null);

                    mLastUpX = (int) ev.getX();
                    mLastUpY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x1 = x;
                int y1 = y;
                int sx = x1 - mMovingX;
                int sy = y1 - mMovingY;
                int asx = Math.abs(sx);
                int asy = Math.abs(sy);
                // Only moves of more than 20 pixels on either axis from the anchor count; smaller
                // jitter neither cancels the long press nor sends anything.
                if(asx > 20 || asy > 20) {
                    mLongClicked = false;
                    mMoving = true;
                    mMovingX = x1;
                    mMovingY = y1;

                    String action = "移动";
                    // A direction is chosen only when the other axis moved under 20 pixels. For
                    // example, a shift of (30, 5) is a right swipe and (0, -25) an up swipe, while
                    // (25, 25) keeps the generic move label.
                    if(sx > 20 && asy < 20) {
                        action = "右滑";
                    } else if(sx < -20 && asy < 20) {
                        action = "左滑";
                    } else if(sy > 20 && asx < 20) {
                        action = "下滑";
                    } else if(sy < -20 && asx < 20) {
                        action = "上滑";
                    }

                    final String finalAction = action;

                    // Each large move cancels the long press and reschedules the move report, so
                    // one event fires 2.5 s after the last large move, with the label of that last
                    // step.
                    mLongClickHandler.removeCallbacksAndMessages(null);
                    mMoveTouchHandler.removeCallbacksAndMessages(null);
                    mMoveTouchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view is searched again from the down point when the callback
                            // runs, not the view under the current finger.
                            View moveView = searchTouchView(rootView, mDowningX, mDowningY);
                            String moveViewText = getViewText(moveView);

                            pushEvent(time, activity, moveView, moveViewText, finalAction);
                        }
                    }, 2500);
                }

                break;
        }
    }

    /**
     * Empty strings leave the stored country, province or city as they were, but coordinates,
     * speed and timestamp are always replaced.
     */
    public void onLocationChange(float lon, float lat, int speed, String country, String province, String city) {
        mLoc.setLon(lon);
        mLoc.setLat(lat);
        mLoc.setSpeed(speed);
        if(!country.equals("")) {
            mLoc.setCountry(country);
        }
        if(!province.equals("")) {
            mLoc.setProvince(province);
        }
        if(!city.equals("")) {
            mLoc.setCity(city);
        }

        // This timestamp decides whether getCommonObject adds location fields during the next five
        // minutes.
        mLoc.setTime(System.currentTimeMillis());
    }

    public void pushDialogEvent(String viewText, String event) {
        try {
            JSONObject object = getCommonObject(new JSONObject(), System.currentTimeMillis());
            object.put("event_type", "view_click");

            // Dialog keys are the hash of text, '#', then event, e.g. "OK#click"; an unmapped key
            // queues nothing.
            String key4 = MD5Hash.md5(viewText + "#" + event);
            if(mBehaviorMapping.containsKey(key4)) {
                object.put("view_text", viewText);
                object.put("behavior", mBehaviorMapping.get(key4));
                mPusher.add(object);
                Log.d(TAG, "OK");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up four keys in order, from most specific id to broadest path, and queues the event
     * for the first that maps. If none maps, nothing is sent and only debug logs remain. Null
     * activity or view returns at once.
     */
    private void pushEvent(long time, Activity activity, View clickView, String viewText, String event) {
        if (activity == null || clickView == null) {
            return;
        }

        boolean isClickable = clickView.isClickable();

        try {
            String state = "unclickable";
            if (isClickable) {
                state = "clickable";
            }

            JSONObject object = getCommonObject(new JSONObject(), time);
            object.put("event_type", "view_click");

            // Empty when the view has no id, so key1 becomes the event label followed by
            // ">clickable" or ">unclickable".
            String viewId = getTouchViewId(activity, clickView);

            // 1
            String key1 = event + viewId + ">" + state;
            String md51 = MD5Hash.md5(key1);
            if(mBehaviorMapping.containsKey(md51)) {
                object.put("behavior", mBehaviorMapping.get(md51));
                mPusher.add(object);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key1: " + key1);
            }

            // 2
            String key2 = event + viewId + "#" + viewText + ">" + state;
            String md52 = MD5Hash.md5(key2);
            if(mBehaviorMapping.containsKey(md52)) {
                object.put("behavior", mBehaviorMapping.get(md52));
                mPusher.add(object);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key2: " + key2);
            }


            // Path built from mParentViews as left by the latest search; a delayed callback reads
            // whatever the most recent touch stored there.
            String viewPath = getTouchViewPath(activity, clickView);

            // 3
            String key3 = event + viewPath + ">" + state;
            String md53 = MD5Hash.md5(key3);
            if(mBehaviorMapping.containsKey(md53)) {
                // Only a path-only match adds view_text, since key3 does not contain the text.
                object.put("view_text", viewText);
                object.put("behavior", mBehaviorMapping.get(md53));
                mPusher.add(object);
                Log.d(TAG, "OK");
                return;
            } else {
                Log.d(TAG, "key3: " + key3);
            }

            // 4
            String key4 = event + viewPath + "#" + viewText + ">" + state;
            String md54 = MD5Hash.md5(key4);
            if(mBehaviorMapping.containsKey(md54)) {
                object.put("behavior", mBehaviorMapping.get(md54));
                mPusher.add(object);
                Log.d(TAG, "OK");
                return ;
            } else {
                Log.d(TAG, "key4: " + key4);
            }


        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }

    public void pushHttpEvent(String url, int code) {
        try {
            // Key is url, '>', then status code, e.g. "/login>200", hashed before lookup; unmapped
            // responses send nothing.
            String key = url + ">" + code;
            Log.d(TAG, "1: " + key);

            String md5 = MD5Hash.md5(key);
            if(mBehaviorMapping.containsKey(md5)) {
                JSONObject object = getCommonObject(new JSONObject(), System.currentTimeMillis());
                object.put("event_type", "http");
                object.put("url", url);
                object.put("resp_code", code);
                object.put("behavior", mBehaviorMapping.get(md5));

                mPusher.add(object);
                Log.d(TAG, "OK");
            }

        } catch (JSONException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "exception: " + e.getMessage());
        }
    }


    /**
     * Fills the given object in place and returns it. Location is added only if the last update is
     * under 300000 ms (five minutes) old.
     */
    private JSONObject getCommonObject(JSONObject object, long time) throws JSONException {
        object.put("id", mDistinctId);
        object.put("os", "android");
        object.put("sdk", Build.VERSION.SDK_INT);
        object.put("app", "uplus-driver");
        object.put("version", mVersionName);
        object.put("channel", mChannelId);
        object.put("time", time);

        if(System.currentTimeMillis() - mLoc.getTime() < 5 * 60 * 1000) {
            // The float is widened to double, and BigDecimal keeps its exact binary value, so
            // rounding to 7 places with HALF_DOWN gives a fixed string instead of a long binary
            // expansion.
            object.put("lon", new BigDecimal(mLoc.getLon()).setScale(7, RoundingMode.HALF_DOWN).toString());
            object.put("lat", new BigDecimal(mLoc.getLat()).setScale(7, RoundingMode.HALF_DOWN).toString());
            object.put("speed", mLoc.getSpeed());
            object.put("country", mLoc.getCountry());
            object.put("province", mLoc.getProvince());
            object.put("city", mLoc.getCity());
        }

        object.put("network", null);

        return object;
    }

    /**
     * Looks for text one level deep only: the first direct TextView child of a group, the view
     * itself if it is a TextView, or else the first TextView among its siblings. Returns "" when
     * none is found.
     */
    private String getViewText(View v) {
        if(v == null) {
            return "";
        }
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;

            for (int i = 0, j = parent.getChildCount() - 1; i <= j; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof TextView) {
                    return ((TextView) child).getText().toString();
                }
            }
        } else if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        } else {
            ViewParent p = v.getParent();
            if (p instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) p;

                for (int i = 0, j = parent.getChildCount() - 1; i <= j; i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof TextView) {
                        return ((TextView) child).getText().toString();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Builds ActivityName, up to two stored ancestors from deepest to shallowest, then the view's
     * class and resource entry name. For example, with mCurrentViewLevel 5, offset is 3 and
     * indexes 4 and 3 are used; at level 0 no ancestors are added.
     */
    private String getTouchViewPath(Activity activity, View view) {
        if(activity == null || view == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(activity.getClass().getSimpleName());

        int len = mCurrentViewLevel;
        try {
            int layerCount = 3;
            int offset = len - layerCount + 1;
            if (offset < 0) {
                offset = 0;
            }

            for (int i = len - 1; i >= offset; i--) {
                View v = mParentViews[i];

                sb.append(">").append(v.getClass().getSimpleName());
            }

            sb.append(">").append(view.getClass().getSimpleName());
            // A view id whose entry name cannot be resolved throws NotFoundException; it is
            // caught, so the path keeps the part already built.
            if (view.getId() != View.NO_ID) {
                sb.append("#").append(activity.getResources().getResourceEntryName(view.getId()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    private String getTouchViewId(Activity activity, View view) {
        if(activity == null || view == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
            if (view.getId() != View.NO_ID) {
                sb.append(activity.getClass().getSimpleName()).append("#").append(activity.getResources().getResourceEntryName(view.getId()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Depth-first hit test that tries children from last to first, so later-drawn, topmost
     * children win, and returns the deepest visible view that contains the raw screen point. On
     * the way back up, each hit child is written at the current level.
     */
    private View searchTouchView(View rootView, MotionEvent event) {
        if(rootView == null || event == null) {
            return null;
        }

        View touchView = null;

        if (rootView.getVisibility() == View.VISIBLE) {
            if (this.isInView(rootView, event)) {
                if (rootView instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) rootView;
                    int lastIndex = vp.getChildCount() - 1;
                    for (int i = lastIndex; i >= 0; i--) {
                        View child = vp.getChildAt(i);

                        touchView = this.searchTouchView(child, event);
                        if (touchView != null) {
                            this.mParentViews[mCurrentViewLevel] = child;
                            this.mParentIndexes[mCurrentViewLevel] = i;
                            // The level goes up only when the hit child is the last one, so hits
                            // through earlier siblings overwrite the same slot.
                            if(i == lastIndex) {
                                this.mCurrentViewLevel++;
                            }

                            return touchView;
                        }
                    }
                }
                // no child hit: the view itself is the touched one
                touchView = rootView;
            }
        }

        return touchView;
    }

    /**
     * Uses raw screen coordinates against the view's on-screen position. Edges are exclusive: a
     * view at x=100 with width 50 matches only x from 101 to 149.
     */
    private boolean isInView(View v, MotionEvent event) {
        if(v == null || event == null) {
            return false;
        }

        int mx = (int)event.getRawX();
        int my = (int)event.getRawY();

        boolean rs = true;
        int[] losArr = new int[2];
        v.getLocationOnScreen(losArr);

        //获取控件起始绝对坐标
        int sx = losArr[0];
        int sy = losArr[1];

        //获取控件宽高
        int w = v.getWidth();
        int h = v.getHeight();

        if(mx <= sx || mx >= sx + w) {
            rs = false;
        } else {
            if(my <= sy || my >= sy + h) {
                rs = false;
            }
        }

        return rs;
    }

    /**
     * Same search as the MotionEvent version but with given coordinates, used by the deferred move
     * report with the stored down point.
     */
    private View searchTouchView(View rootView, int x, int y) {
        if(rootView == null) {
            return null;
        }

        View touchView;

        if (rootView.getVisibility() == View.VISIBLE) {
            if (this.isInView(rootView, x, y)) {
                if (rootView instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) rootView;
                    int lastIndex = vp.getChildCount() - 1;
                    for (int i = lastIndex; i >= 0; i--) {
                        View child = vp.getChildAt(i);

                        touchView = this.searchTouchView(child, x, y);
                        if (touchView != null) {
                            this.mParentViews[mCurrentViewLevel] = child;
                            this.mParentIndexes[mCurrentViewLevel] = i;
                            if(i == lastIndex) {
                                this.mCurrentViewLevel++;
                            }

                            return touchView;
                        }
                    }
                }
                // no child hit: the view itself is the touched one
                touchView = rootView;
                return touchView;
            }
        }

        return null;
    }

    /**
     * Same exclusive-edge test as the MotionEvent version, applied to the given x and y.
     */
    private boolean isInView(View v, int x, int y) {
        if(v == null) {
            return false;
        }

        boolean rs = true;
        int[] losArr = new int[2];
        v.getLocationOnScreen(losArr);

        //获取控件起始绝对坐标
        int sx = losArr[0];
        int sy = losArr[1];

        //获取控件宽高
        int w = v.getWidth();
        int h = v.getHeight();

        if(x <= sx || x >= sx + w) {
            rs = false;
        } else {
            if(y <= sy || y >= sy + h) {
                rs = false;
            }
        }

        return rs;
    }

    /**
     * Stops the pusher, drops every pending click, long-press and move callback so none fires
     * after teardown, and clears the singleton so the next getInstance builds a fresh instance.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if(mPusher != null) {
            mPusher.destroy();
            mPusher = null;
        }

        if (mMoveTouchHandler != null) {
            mMoveTouchHandler.removeCallbacksAndMessages(null);
        }

        if (mClickHandler != null) {
            mClickHandler.removeCallbacksAndMessages(null);
        }

        if (mLongClickHandler != null) {
            mLongClickHandler.removeCallbacksAndMessages(null);
        }

        instance = null;
    }
}
