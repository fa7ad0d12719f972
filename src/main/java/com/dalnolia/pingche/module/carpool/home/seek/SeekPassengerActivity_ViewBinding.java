/*
 * Fills the six @BindView fields of SeekPassengerActivity by looking up each id under a root view,
 * and clears them again in unbind. The one-argument constructor uses the window's decor view as
 * root, so it needs the content view to be set already. Each lookup is required, so a missing id
 * or wrong view type fails with the field's name in the message.
 */
package com.dalnolia.pingche.module.carpool.home.seek;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.StateViewLayout;
import com.dalnolia.pingche.module.carpool.home.seek.view.SeekRouteView;

public class SeekPassengerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind clears it, which is how a repeated unbind is detected.
     */
    private SeekPassengerActivity target;

    public SeekPassengerActivity_ViewBinding(SeekPassengerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SeekPassengerActivity_ViewBinding(SeekPassengerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateViewLayout.class);
        target.mSeekRouteView = Utils.findRequiredViewAsType(source, R.id.route_view, "field 'mSeekRouteView'", SeekRouteView.class);
        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabelView'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SeekPassengerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call throw instead of running
        // twice.
        this.target = null;

        target.mToolbar = null;
        target.mStateView = null;
        target.mSeekRouteView = null;
        target.mLabelView = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
