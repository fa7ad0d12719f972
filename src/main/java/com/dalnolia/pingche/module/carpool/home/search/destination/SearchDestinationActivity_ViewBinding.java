/*
 * Connects the activity's annotated fields to the views in its layout. The views `cancel`,
 * `btn_city_name` and `input_word` send their clicks to the activity's `onClick`. Each lookup is
 * required and throws with the field name if the id is missing from the layout. The one-argument
 * constructor uses the window's decor view as the root, so it must run after the content view is
 * set. `unbind` clears every field and listener and may be called only once.
 */
package com.dalnolia.pingche.module.carpool.home.search.destination;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class SearchDestinationActivity_ViewBinding implements Unbinder {
    private SearchDestinationActivity target;

    /**
     * These three views are kept only so that `unbind` can remove their click listeners.
     */
    private View cancelView;
    private View cityNameView;
    private View inputWordView;

    public SearchDestinationActivity_ViewBinding(SearchDestinationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchDestinationActivity_ViewBinding(SearchDestinationActivity target, View source) {
        this.target = target;

        View view;
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.cancel, "field 'mIvBack'", TextView.class);
        cancelView = view;
        // The debouncing listener ignores rapid repeated clicks before delegating to the
        // activity's `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_city_name, "field 'mCityNameView' and method 'onClick'");
        target.mCityNameView = Utils.castView(view, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
        cityNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mInputCityView = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'mInputCityView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.input_word, "field 'mSearchView' and method 'onClick'");
        target.mSearchView = Utils.castView(view, R.id.input_word, "field 'mSearchView'", EditText.class);
        inputWordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchDestinationActivity target = this.target;
        // A second call to `unbind` throws, because `target` was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mIvBack = null;
        target.mDeleteView = null;
        target.mCityNameView = null;
        target.mInputCityView = null;
        target.mSearchView = null;
        target.mList = null;

        // Removing the listeners stops the views from holding a reference to the activity after
        // unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        cityNameView.setOnClickListener(null);
        cityNameView = null;
        inputWordView.setOnClickListener(null);
        inputWordView = null;
    }
}
