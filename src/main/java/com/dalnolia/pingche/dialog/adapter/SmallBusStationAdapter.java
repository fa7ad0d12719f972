/*
 * Draws each station in a small-bus row. The first adapter position is styled as the next stop.
 * Each row also shows boarding and alighting counts as numbers on colored circles.
 */
package com.dalnolia.pingche.dialog.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.localbean.Station;

import java.util.List;

public class SmallBusStationAdapter extends BaseRecyclerViewAdapter<Station> {

    private final Drawable mDrawable;

    public SmallBusStationAdapter(List<Station> data) {
        super(R.layout.list_item_smallbus_station, data);
        mDrawable = AppCompatResources.getDrawable(App.getInstance(), R.color.window_background);
    }

    @Override
    protected void convert(BaseViewHolder holder, Station item) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        // Only adapter position 0 is treated as the next stop, so when the list is reordered the
        // rows must be rebound for the highlight to move.
        if (holder.getAdapterPosition() == 0) {
            // Both branches set the text color and the text, because a recycled view keeps the
            // style of the row it last showed.
            tvName.setTextColor(0xFFFF502E);
            tvName.setText("下一站：" + item.stationName);
        } else {
            tvName.setTextColor(0xFF2A2A2A);
            tvName.setText(item.stationName);
        }
        TextView onNum = (TextView) holder.getView(R.id.tv_on_count);
        // Counts above zero show the number on a blue circle; zero or a negative count shows "0"
        // on gray, so goOnNum = -2 appears as "0".
        if (item.goOnNum > 0) {
            onNum.setText(item.goOnNum + "");
            onNum.setBackgroundResource(R.drawable.circle_blue);
        } else {
            onNum.setText("0");
            onNum.setBackgroundResource(R.drawable.circle_gray_e4e4e4);
        }
        TextView offNum = (TextView) holder.getView(R.id.tv_off_count);
        // Uses the same rule with an orange circle for getOffNum; each branch also resets the
        // background left by a recycled view.
        if (item.getOffNum > 0) {
            offNum.setText(item.getOffNum + "");
            offNum.setBackgroundResource(R.drawable.circle_orange);
        } else {
            offNum.setText("0");
            offNum.setBackgroundResource(R.drawable.circle_gray_e4e4e4);
        }
    }
}
