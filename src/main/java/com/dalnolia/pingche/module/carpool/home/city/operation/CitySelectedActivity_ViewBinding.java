/*
 * Finds the activity's toolbar, location text and recycler view and assigns them to its fields,
 * then clears those fields again on unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches the root it is given. findRequiredViewAsType puts
 * the field name in its failure message when a view is missing or has the wrong type.
 */
package com.dalnolia.pingche.module.carpool.home.city.operation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class CitySelectedActivity_ViewBinding implements Unbinder {
    private CitySelectedActivity target;

    @UiThread
    public CitySelectedActivity_ViewBinding(CitySelectedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitySelectedActivity_ViewBinding(CitySelectedActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCurLocationView = Utils.findRequiredViewAsType(source, R.id.tv_cur_location, "field 'mCurLocationView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CitySelectedActivity target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCurLocationView = null;
        target.mRecyclerView = null;
    }
}
