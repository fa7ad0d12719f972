// Stands in for AMap's BitmapDescriptor: an icon, kept as what it was made from (a drawable
// resource id, or a view), since nothing is drawn.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    public final int resourceId;
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
