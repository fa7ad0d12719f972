/*
 * Connects the activity's view fields to their layout views and later releases them. The
 * one-argument constructor searches the window's decor view. The two-argument constructor assigns
 * each field from the given root, and a missing id or wrong view type makes the lookup throw.
 * unbind clears the target reference first, so a second call throws, and then nulls every view
 * field.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;
import com.dalnolia.pingche.module.carpool.home.city.all.view.SideIndexBar;

public class AllCitySelectedActivity_ViewBinding implements Unbinder {
    private AllCitySelectedActivity target;

    public AllCitySelectedActivity_ViewBinding(AllCitySelectedActivity target) {
        // Binding against the decor view needs the activity's content to be set already, or the
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AllCitySelectedActivity_ViewBinding(AllCitySelectedActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCurLocationView = Utils.findRequiredViewAsType(source, R.id.tv_cur_location, "field 'mCurLocationView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSideIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mSideIndexBar'", SideIndexBar.class);
        target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.cp_overlay, "field 'mOverlayView'", TextView.class);
        target.mInputCityView = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'mInputCityView'", EditText.class);
        target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mInputView'", TextView.class);
        target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'mSearchRecyclerView'", RecyclerView.class);
        // This field is typed as a plain View, so no cast is needed.
        target.mLayoutAllCity = Utils.findRequiredView(source, R.id.layout_all_city, "field 'mLayoutAllCity'");
    }

    @Override
    public void unbind() {
        AllCitySelectedActivity target = this.target;
        // Clearing target before nulling the fields makes a repeated unbind fail at once instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCurLocationView = null;
        target.mRecyclerView = null;
        target.mSideIndexBar = null;
        target.mOverlayView = null;
        target.mInputCityView = null;
        target.mInputView = null;
        target.mSearchRecyclerView = null;
        target.mLayoutAllCity = null;
    }
}
