/*
 * Adapts PickTimeSecond entries for a wheel picker, labelling each row with that entry's
 * getFormatMM text, one row per list element.
 */
package com.dalnolia.pingche.module.carpool.home.publish.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;
import com.dalnolia.pingche.bean.carpool.PickTimeSecond;
import com.dalnolia.pingche.utils.ValidateUtils;

import java.util.List;

public class StartTimeSecondPickAdapter extends AbstractWheelTextAdapter {

    private List<PickTimeSecond> mPickTimes;

    protected StartTimeSecondPickAdapter(Context context, List<PickTimeSecond> pickTimes) {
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
        return mPickTimes.get(index).getFormatMM();
    }

    @Override
    public int getItemsCount() {
        if (ValidateUtils.isEmptyList(mPickTimes)) {
            return 0;
        }
        return mPickTimes.size();
    }
}
