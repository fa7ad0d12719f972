/*
 * Adapts PickTimeHour entries for a wheel picker, labelling each row with that entry's getFormatHH
 * text, one row per list element.
 */
package com.dalnolia.pingche.module.carpool.home.publish.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.pingche.bean.carpool.PickTimeHour;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class StartTimeHourPickAdapter extends AbstractWheelTextAdapter {

    private List<PickTimeHour> mPickTimes;

    protected StartTimeHourPickAdapter(Context context, List<PickTimeHour> pickTimes) {
        super(context);
        mPickTimes = pickTimes;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // With an empty list the label is blank and getItemsCount reports zero, which keeps the
        // wheel from reading any entry.
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return "";
        }
        return mPickTimes.get(index).getFormatHH();
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        }
        return mPickTimes.size();
    }
}
