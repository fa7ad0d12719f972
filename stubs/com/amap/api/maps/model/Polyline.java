// Stands in for AMap's Polyline: a line kept in its AMap's polylines list until removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polyline {
    public final PolylineOptions options;
    private final AMap map;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
