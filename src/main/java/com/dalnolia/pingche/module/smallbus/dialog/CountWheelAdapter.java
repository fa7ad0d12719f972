/*
 * Adapts a list of strings to the wheel view, showing each entry unchanged as its item text.
 */
package com.dalnolia.pingche.module.smallbus.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel adapter showing each string of the list as it is.
 */
public class CountWheelAdapter extends AbstractWheelTextAdapter {

    private final List<String> mItems;

    public CountWheelAdapter(Context context, List<String> items) {
        super(context);
        mItems = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mItems.get(index);
    }

    @Override
    public int getItemsCount() {
        // A null list shows an empty wheel rather than failing, but getItemText still assumes the
        // list is set.
        return mItems == null ? 0 : mItems.size();
    }
}
