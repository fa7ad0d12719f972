/*
 * Feeds the time wheel with labels. An entry whose timestamp is 0 shows "不限", and any other entry
 * shows PickTime's formatted date. An empty or missing list gives zero items and an empty label
 * for any index.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class TimePickAdapter extends AbstractWheelTextAdapter {

    private List<PickTime> mPickTimes;

    protected TimePickAdapter(Context context, List<PickTime> pickTimes) {
        super(context);
        this.mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        PickTime pickTime = mPickTimes.get(index);
        return pickTime.timestamp == 0 ? "不限" : pickTime.getFormatDate();
    }

    @Override
    public int getItemsCount() {
        return ValidateUtils.isEmptyList(mPickTimes) ? 0 : mPickTimes.size();
    }
}
