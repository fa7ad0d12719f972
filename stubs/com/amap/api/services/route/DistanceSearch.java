// Stands in for AMap's DistanceSearch, a cloud service: answers on the main looper with the
// straight-line (haversine) distance from each origin to the destination, whatever the type.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    public static final int TYPE_DRIVING_DISTANCE = 1;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int errorCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        public int type = TYPE_DRIVING_DISTANCE;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        LatLng to = new LatLng(query.destination.getLatitude(), query.destination.getLongitude());
        List<DistanceItem> items = new ArrayList<>();
        for (LatLonPoint origin : query.origins) {
            items.add(new DistanceItem(AMapUtils.calculateLineDistance(
                    new LatLng(origin.getLatitude(), origin.getLongitude()), to)));
        }
        final DistanceResult result = new DistanceResult(items);
        handler.post(() -> {
            if (listener != null) {
                // Always success here, whereas AMap's service can report other codes, such as on a
                // network failure.
                listener.onDistanceSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
