/*
 * Lists operation cities by name under sticky section headers. A row's header id is the headerId
 * of the AllCity whose cityKey matches the row's cityKey. setAllCities must therefore be called
 * with a non-null list before headers are requested. Header text is the row's cityKey. Rows are
 * separated by 1px dividers drawn with the window-background colour, with none above the first
 * row.
 */
package com.dalnolia.pingche.module.carpool.home.city.all;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.OperationCity;
import com.dalnolia.pingche.bean.carpool.AllCity;

import java.util.List;

public class AllCitySelectAdapter extends BaseRecyclerViewAdapter<OperationCity>
        implements DrawableDivider.DrawableProvider,
        StickyHeaderAdapter<AllCitySelectAdapter.AllCityHeaderViewHolder> {

    private List<AllCity> mAllCities;
    /**
     * Resolved once per adapter instance from the app's resources and theme.
     */
    private final Drawable mDividerDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.color.window_background, App.getInstance().getTheme());

    public AllCitySelectAdapter(List<OperationCity> data) {
        super(R.layout.moudle_carpool_list_item_city_selection, data);
    }

    public void setAllCities(List<AllCity> allCities) {
        this.mAllCities = allCities;
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationCity item) {
        helper.setText(R.id.tv_city_name, item.name);
    }

    public void scrollToSection(String name) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).cityKey.equals(name)) {
                break;
            }
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets no divider and every later row gets one of size 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isSkip(int adapterPosition) {
        return false;
    }

    /**
     * An empty list or an out-of-range position gives 0. A row whose cityKey matches no AllCity
     * uses its own position as its id, which puts it in its own section. For example, a row with
     * key "B" that matches an AllCity with headerId 2 returns 2.
     */
    @Override
    public long getHeaderId(int position) {
        if (mData.size() == 0) {
            return 0;
        }
        if (position >= 0 && position < mData.size()) {
            for (int j = 0; j < mData.size(); j++) {
                OperationCity cp = mData.get(position);
                for (AllCity m : mAllCities) {
                    if (m.cityKey.equals(cp.cityKey)) {
                        return m.headerId;
                    }
                }
            }
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public AllCityHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new AllCityHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_all_city, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(AllCityHeaderViewHolder allCityHeaderViewHolder, int i) {
        // The header text is the cityKey of the row at position i, so the title follows the row
        // rather than the AllCity entry.
        allCityHeaderViewHolder.mTitle.setText(mData.get(i).cityKey);
    }

    public static class AllCityHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public AllCityHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
