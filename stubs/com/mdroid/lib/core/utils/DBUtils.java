// Stand-in for the mdroid base library's DBUtils (not served by any registry): a persisted
// key-value store on SharedPreferences. Each value is kept as JSON together with its class name, so
// read(key) gives back an object of the class that was written (String, Boolean, Integer, Long or
// any bean). Needs init(Context) from the Application before first use.
package com.mdroid.lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class DBUtils {
    private static final String PREFS = "mdroid_db";
    private static final String CLASS_SUFFIX = "#class";
    private static SharedPreferences sPrefs;
    private static Gson sGson = new Gson();

    private DBUtils() {
    }

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Also serialises beans with the app's own Gson. */
    public static void init(Context context, Gson gson) {
        init(context);
        sGson = gson;
    }

    private static SharedPreferences prefs() {
        if (sPrefs == null) {
            throw new IllegalStateException("DBUtils.init(Context) was not called");
        }
        return sPrefs;
    }

    /** The value last written under key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T read(String key) {
        String json = prefs().getString(key, null);
        String className = prefs().getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return null;
        }
        try {
            return (T) sGson.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The value last written under key, or defaultValue when there is none. */
    public static <T> T read(String key, T defaultValue) {
        T value = read(key);
        return value != null ? value : defaultValue;
    }

    /** Stores value under key; null removes the key. */
    public static void write(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key).remove(key + CLASS_SUFFIX);
        } else {
            editor.putString(key, sGson.toJson(value)).putString(key + CLASS_SUFFIX, value.getClass().getName());
        }
        editor.apply();
    }
}
