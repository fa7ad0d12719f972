/*
 * Process-wide hub that passes navigation locations to registered listeners: producers call
 * update, which calls onLocation on each listener in the order they were registered.
 */
package com.dalnolia.pingche.module.simulation;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationProvider {

    private static LocationProvider sProvider;
    private Context mContext;
    private AMapNaviLocation mMapNaviLocation;
    private List<OnLocationListener> mListeners = new ArrayList<>();

    private LocationProvider(Context context) {
        // Keeps only the application context, so the activity passed to getInstance is not held by
        // the shared instance.
        mContext = context.getApplicationContext();
    }

    /**
     * Lazily creates the single instance under a class lock; only the first call's context is
     * used, and later calls return the same object.
     */
    public static LocationProvider getInstance(Context context) {
        if (sProvider == null) {
            synchronized (LocationProvider.class) {
                if (sProvider == null) {
                    sProvider = new LocationProvider(context);
                }
            }
        }
        return sProvider;
    }

    public void register(OnLocationListener listener) {
        if (listener != null) {
            // Duplicates are kept, so a listener added twice is notified twice and needs two
            // unRegister calls; null is ignored.
            mListeners.add(listener);
        }
    }

    public void unRegister(OnLocationListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void update(AMapNaviLocation aMapNaviLocation) {
        for (OnLocationListener listener : mListeners) {
            listener.onLocation(aMapNaviLocation);
        }
    }
}
