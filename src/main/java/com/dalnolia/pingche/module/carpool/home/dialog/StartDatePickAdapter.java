/*
 * Supplies a wheel view with one row of date text per PickTime, formatted by getFormatDate. The
 * list is kept by reference, so entries the caller adds later are counted by getItemsCount.
 */
package com.dalnolia.pingche.module.carpool.home.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.pingche.bean.carpool.PickTime;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class StartDatePickAdapter extends AbstractWheelTextAdapter {
    private List<PickTime> mPickTimes;

    protected StartDatePickAdapter(Context context, List<PickTime> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An empty list gives blank text here and a count of zero below.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        return mPickTimes.get(index).getFormatDate();
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        }
        return mPickTimes.size();
    }
}
