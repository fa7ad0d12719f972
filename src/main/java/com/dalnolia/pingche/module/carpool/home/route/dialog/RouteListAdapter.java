/*
 * Binds each station of a route to a timeline row: the station name, one passenger on or off note,
 * the connector lines above and below the dot, and colors for passed, upcoming and current-car
 * stations. RouteListDialog sets the isPassed and isCar flags read here from the route's bus
 * index. The car styling runs after the passed/upcoming styling, so it overrides the line and text
 * colors for the car's station.
 */
package com.dalnolia.pingche.module.carpool.home.route.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.StationPassengerInfo;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class RouteListAdapter extends BaseRecyclerViewAdapter<StationPassengerInfo> {

    public RouteListAdapter(List<StationPassengerInfo> data) {
        super(R.layout.dialog_item_list_route_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StationPassengerInfo item) {
        View viewUp = holder.getView(R.id.view_up);
        View viewDown = holder.getView(R.id.view_down);
        ImageView carImageView = (ImageView) holder.getView(R.id.iv_car);
        ImageView circleImageView = (ImageView) holder.getView(R.id.iv_circle);
        TextView nameTextView = (TextView) holder.getView(R.id.tv_station_name);
        TextView descTextView = (TextView) holder.getView(R.id.tv_route_desc);
        nameTextView.setText(item.stationName);
        // When both lists are non-empty, the off-bus text overwrites the on-bus text, so only
        // offBusInfo's first entry shows; with neither, the description is left empty.
        descTextView.setText("");
        if (ValidateUtils.isNotEmptyList(item.onBusInfo)) {
            descTextView.setText(item.onBusInfo.get(0));
        }
        if (ValidateUtils.isNotEmptyList(item.offBusInfo)) {
            descTextView.setText(item.offBusInfo.get(0));
        }
        // The first row hides the line above its dot and the last row hides the line below, so the
        // timeline starts and ends at a station. A one-item list takes the first branch and keeps
        // its lower line visible.
        if (holder.getAdapterPosition() == 0) {
            viewUp.setVisibility(View.INVISIBLE);
            viewDown.setVisibility(View.VISIBLE);
        } else if (holder.getAdapterPosition() == mData.size() - 1) {
            viewUp.setVisibility(View.VISIBLE);
            viewDown.setVisibility(View.INVISIBLE);
        } else {
            viewUp.setVisibility(View.VISIBLE);
            viewDown.setVisibility(View.VISIBLE);
        }
        // Passed stations get blue lines and a blue dot with dark text; upcoming ones get gray
        // lines, a gray dot and gray text.
        if (item.isPassed) {
            viewUp.setBackgroundResource(R.color.blue_3391E8);
            viewDown.setBackgroundResource(R.color.blue_3391E8);
            circleImageView.setImageResource(R.drawable.circle_blue_normal);
            nameTextView.setTextColor(ColorUtils.getFontColor(R.color.text_primary_black));
            descTextView.setTextColor(ColorUtils.getFontColor(R.color.text_gray));
        } else {
            viewUp.setBackgroundResource(R.color.gray_e4e4e4);
            viewDown.setBackgroundResource(R.color.gray_e4e4e4);
            circleImageView.setImageResource(R.drawable.circle_gray_e4e4e4);
            nameTextView.setTextColor(ColorUtils.getFontColor(R.color.gray_adadad));
            descTextView.setTextColor(ColorUtils.getFontColor(R.color.gray_adadad));
        }
        // Runs after the block above, so the car's station gets blue text and a blue upper line
        // over a gray lower line, replacing what the isPassed branch set. GONE on every other row
        // resets recycled views that last showed the car.
        if (item.isCar) {
            carImageView.setVisibility(View.VISIBLE);
            viewUp.setBackgroundResource(R.color.blue_3391E8);
            viewDown.setBackgroundResource(R.color.gray_e4e4e4);
            nameTextView.setTextColor(ColorUtils.getFontColor(R.color.blue_normal));
            descTextView.setTextColor(ColorUtils.getFontColor(R.color.blue_normal));
        } else {
            carImageView.setVisibility(View.GONE);
        }
    }
}
