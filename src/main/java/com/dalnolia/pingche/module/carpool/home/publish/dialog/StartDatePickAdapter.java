/*
 * Adapts a list of PickTime entries for a wheel picker, labelling each row with that entry's
 * getFormatDate text, one row per list element.
 */
package com.dalnolia.pingche.module.carpool.home.publish.dialog;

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
        // With an empty list the label is blank and getItemsCount reports zero, which keeps the
        // wheel from reading any entry.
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
