package com.indicator;

import android.content.Context;

// Stand-in for the tab indicator library (com.indicator): supplies CommonNavigator's titles and
// indicator.
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
