// Stands in for AMap's CameraUpdate: a camera change for AMap.moveCamera/animateCamera. A bounds
// update aims at the bounds' centre; zooming to fit them is the renderer's part and is left out.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final LatLngBounds bounds;
    private final float zoom;

    /** A null target/bounds keeps the target, a NaN zoom keeps the zoom. */
    CameraUpdate(LatLng target, LatLngBounds bounds, float zoom) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        LatLng to = target != null ? target : from.target;
        if (bounds != null) {
            to = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        }
        return new CameraPosition(to, Float.isNaN(zoom) ? from.zoom : zoom);
    }
}
