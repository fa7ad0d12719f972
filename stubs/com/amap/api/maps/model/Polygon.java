// Stands in for AMap's Polygon: a polygon kept in its AMap's polygons list until removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polygon {
    public final PolygonOptions options;
    private final AMap map;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.polygons.remove(this);
    }
}
