package com.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

// Stand-in for the tab indicator library (com.indicator): a title whose colour blends between the
// normal and the selected colour while the pager scrolls.
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onScrolled(int index, int totalCount, float fraction) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
