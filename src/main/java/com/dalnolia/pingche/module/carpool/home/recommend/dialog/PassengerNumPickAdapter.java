/*
 * Feeds a wheel picker with seat-count labels. A count of 0 shows "不限", and any other count n
 * shows n followed by "人"; for example, 3 becomes "3人". An empty or missing list gives zero items
 * and an empty label.
 */
package com.dalnolia.pingche.module.carpool.home.recommend.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.pingche.bean.carpool.SeatNumPick;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class PassengerNumPickAdapter extends AbstractWheelTextAdapter {

    private List<SeatNumPick> mSeatNumPicks;

    protected PassengerNumPickAdapter(Context context, List<SeatNumPick> pickTimes) {
        super(context);
        this.mSeatNumPicks = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (ValidateUtils.isEmptyList(mSeatNumPicks)) {
            return "";
        }
        SeatNumPick pickTime = mSeatNumPicks.get(index);
        return pickTime.seatNum == 0 ? "不限" : pickTime.seatNum + "人";
    }

    @Override
    public int getItemsCount() {
        return ValidateUtils.isEmptyList(mSeatNumPicks) ? 0 : mSeatNumPicks.size();
    }
}
