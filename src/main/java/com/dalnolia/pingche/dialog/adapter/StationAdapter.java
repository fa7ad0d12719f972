/*
 * Draws each station row with an icon and a name. The row at adapter position 0 gets the selected
 * icon, a highlight color and a next-station prefix. Every other row gets the normal icon and
 * plain text.
 */
package com.dalnolia.pingche.dialog.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.localbean.Station;

import java.util.List;

public class StationAdapter extends BaseRecyclerViewAdapter<Station> {

    private final Drawable mDrawable;

    public StationAdapter(List<Station> data) {
        super(R.layout.list_item_station, data);
        mDrawable = AppCompatResources.getDrawable(App.getInstance(), R.color.window_background);
    }

    @Override
    protected void convert(BaseViewHolder holder, Station item) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        // The highlight depends only on adapter position, not on any field of Station. Each branch
        // sets the icon, the color and the text, so recycled views never keep the styling of the
        // row they showed before.
        if (holder.getAdapterPosition() == 0) {
            icon.setImageResource(R.drawable.ic_station_selected);
            tvName.setTextColor(0xFFFF502E);
            tvName.setText("下一站：" + item.stationName);
        } else {
            icon.setImageResource(R.drawable.ic_station_normal);
            tvName.setTextColor(0xFF2A2A2A);
            tvName.setText(item.stationName);
        }
    }
}
