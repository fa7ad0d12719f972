// Stands in for AMap's AMapLocationClient: while started it reports, every option interval on the
// main looper, the newest last known position of the device's GPS, network and passive providers
// (Android's LocationManager, which it asks for updates), or an error code when there is none.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    /** AMap's code for "no position could be found". */
    private static final int ERROR_NO_LOCATION = 12;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final List<LocationListener> updates = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, option.getInterval());
            report();
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : PROVIDERS) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    // One listener per provider; the fixes are read back through getLastKnownLocation.
                    LocationListener listener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                        }
                    };
                    manager.requestLocationUpdates(provider, option.getInterval(), 0, listener, Looper.getMainLooper());
                    updates.add(listener);
                }
            } catch (SecurityException e) {
                // no location permission: report() finds no position
            }
        }
        // Like the SDK, the first fix comes after a while, not within the call.
        handler.postDelayed(tick, option.getInterval());
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
        for (LocationListener listener : updates) {
            manager.removeUpdates(listener);
        }
        updates.clear();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Background location needs no service here: the client keeps running as it is. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    /**
     * removeNotification is ignored, as no notification was shown; AMap's client stops its
     * foreground service and, when asked, removes the notification.
     */
    public void disableBackgroundLocation(boolean removeNotification) {
    }

    private void report() {
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                // no location permission
            }
        }
        if (listener != null) {
            // Coordinates come straight from the Android providers in WGS-84, while AMap's client
            // gives positions in mainland China in GCJ-02, so the two can differ by hundreds of
            // metres.
            listener.onLocationChanged(best != null ? new AMapLocation(best) : new AMapLocation(ERROR_NO_LOCATION));
        }
    }
}
