/*
 * Feeds a wheel picker with seat counts, showing each SeatNumPick's seatNum followed by the 座
 * suffix, so a seatNum of 4 reads as 4座.
 */
package com.dalnolia.pingche.module.carpool.home.publish.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.pingche.bean.carpool.SeatNumPick;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class SeatNumPickAdapter extends AbstractWheelTextAdapter {

    private List<SeatNumPick> mSeatNumPicks;

    protected SeatNumPickAdapter(Context context, List<SeatNumPick> seatNumPicks) {
        super(context);
        mSeatNumPicks = seatNumPicks;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An empty list yields blank text here and a count of zero below, so the wheel shows
        // nothing rather than indexing into the list.
        if (ValidateUtils.isEmptyList(mSeatNumPicks)) {
            return "";
        }
        return mSeatNumPicks.get(index).seatNum + "座";
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mSeatNumPicks)) {
            return 0;
        }
        return mSeatNumPicks.size();
    }
}
