package com.indicator;

// Stand-in for the tab indicator library (com.indicator): a title in CommonNavigator's row.
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** While the pager scrolls: how much of this title's page is shown, 0 to 1. */
    void onScrolled(int index, int totalCount, float fraction);
}
