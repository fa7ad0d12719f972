package com.indicator;

import android.view.View;

import java.util.List;

// Stand-in for the tab indicator library (com.indicator): what CommonNavigator draws over its titles.
public interface IPagerIndicator {
    /** The title views, laid out in the indicator's own coordinates. */
    void onPositionDataProvide(List<View> titles);

    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);
}
