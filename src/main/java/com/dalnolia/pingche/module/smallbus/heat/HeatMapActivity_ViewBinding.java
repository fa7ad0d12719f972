/*
 * Fills the activity's @BindView fields from its layout and clears them again on unbind. It binds
 * map_view and toolbar.
 */
package com.dalnolia.pingche.module.smallbus.heat;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dalnolia.pingche.R;

public class HeatMapActivity_ViewBinding implements Unbinder {
    private HeatMapActivity target;

    public HeatMapActivity_ViewBinding(HeatMapActivity target) {
        // Uses the window's decor view as the root for finding both views.
        this(target, target.getWindow().getDecorView());
    }

    public HeatMapActivity_ViewBinding(HeatMapActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist and the view to have the given type, or binding
        // fails at once.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        HeatMapActivity target = this.target;
        // A second unbind throws, since target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mToolbar = null;
    }
}
