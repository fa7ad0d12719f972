// Stands in for AMap's PolylineOptions: the points and look of a line (public fields).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Values can only be read back through these public fields, since the stub has no getters, unlike
 * AMap's PolylineOptions, which offers getPoints, getColor and getWidth.
 */
public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int color;
    public float width;
    public float zIndex;
    public BitmapDescriptor customTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }
}
