/*
 * Holds the app-wide login state and shared objects for the process. onCreate publishes the
 * instance and starts DBUtils, Toost and BuriedPoint before anything else reads them. It then
 * restores the saved user, so a driver who was logged in stays logged in after a restart. setUser
 * and logout change both the memory copy and the stored copy, and the getters read the volatile
 * field.
 */
package com.dalnolia.pingche.base;

import android.app.Application;

import com.amap.api.maps.model.LatLng;
import com.dalnolia.pingche.bean.apibean.User;
import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.google.gson.Gson;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.Toost;

/**
 * The application: the logged-in driver (kept across restarts with DBUtils, which stores it as JSON
 * with the shared Gson), the last known position and the shared Gson. The user is read from any thread (HTTP headers), so it is volatile.
 */
public class App extends Application {
    private static final String KEY_USER = "key_user";
    private static final Gson sGson = new Gson();
    private static App sInstance;

    private volatile User mUser;
    private volatile LatLng mLatLng = new LatLng(0, 0);

    public static App getInstance() {
        return sInstance;
    }

    public static Gson getAppGson() {
        return sGson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        DBUtils.init(this, sGson);
        Toost.init(this);
        // DBUtils must be initialised on the line above before this read can work.
        mUser = DBUtils.read(KEY_USER);
        BuriedPoint.getInstance(this, Constants.BP_HOST);
    }

    public boolean isLogin() {
        return mUser != null;
    }

    /** The logged-in user, or null. */
    public User getUser_2() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        // logout passes null here, so the stored entry always follows the in-memory one.
        DBUtils.write(KEY_USER, user);
    }

    public void logout() {
        setUser(null);
    }

    public String getToken() {
        // The volatile field is read once into a local. A logout on another thread between the
        // null check and the field access therefore cannot cause a NullPointerException.
        User user = mUser;
        return user == null ? null : user.token;
    }

    /** -1 when logged out. */
    public int getDriverId() {
        User user = mUser;
        return user == null ? -1 : user.driverId;
    }

    public String getDriverName() {
        User user = mUser;
        return user == null ? null : user.name;
    }

    /** 0 when logged out. */
    public int getBizType() {
        User user = mUser;
        return user == null ? 0 : user.bizType;
    }

    /** The last known position; (0, 0) until one is set. */
    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latLng) {
        // A null position is ignored, so the last known position is kept.
        if (latLng != null) {
            mLatLng = latLng;
        }
    }
}
