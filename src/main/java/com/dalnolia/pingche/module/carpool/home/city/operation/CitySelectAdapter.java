/*
 * Shows a list of OperationCity rows by binding each city's name into the item layout, and serves
 * as the divider provider that decides the divider size for each position.
 */
package com.dalnolia.pingche.module.carpool.home.city.operation;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.OperationCity;

import java.util.List;

public class CitySelectAdapter extends BaseRecyclerViewAdapter<OperationCity> implements DrawableDivider.DrawableProvider {

    public CitySelectAdapter(List<OperationCity> cities) {
        super(R.layout.moudle_carpool_list_item_city_selection, cities);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OperationCity city) {
        baseViewHolder.setText(R.id.tv_city_name, city.name);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Position 0 gets size 0, so no divider is drawn there; every later position, for example
        // i = 3, gets size 2.
        return i == 0 ? 0 : 2;
    }
}
