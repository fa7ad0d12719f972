/*
 * Looks up tv_title in the source view, assigns it to the header holder's mTitle, and clears that
 * field on unbind.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class AllCitySelectAdapter$AllCityHeaderViewHolder_ViewBinding implements Unbinder {
    private AllCitySelectAdapter.AllCityHeaderViewHolder target;

    public AllCitySelectAdapter$AllCityHeaderViewHolder_ViewBinding(AllCitySelectAdapter.AllCityHeaderViewHolder target, View source) {
        this.target = target;


        // ButterKnife throws if tv_title is missing or is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AllCitySelectAdapter.AllCityHeaderViewHolder target = this.target;
        // Unbinding works once, and a second call throws because target was nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
