// Stands in for AMap's Marker: a marker kept in its AMap's markers list until removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    public final MarkerOptions options;
    public boolean clickable = true;
    private final AMap map;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.markers.remove(this);
    }

    public void destroy() {
        remove();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
