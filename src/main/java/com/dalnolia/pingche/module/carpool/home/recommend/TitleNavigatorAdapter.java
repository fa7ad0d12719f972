/*
 * Builds the tab strip for the indicator: one text title for each entry in the category list, plus
 * a line indicator. Title clicks and the line indicator's selection callback both drive the shared
 * ViewPager. The selected position is also passed on to an optional outside listener.
 */
package com.dalnolia.pingche.module.carpool.home.recommend;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.indicator.ColorTransitionPagerTitleView;
import com.indicator.CommonNavigatorAdapter;
import com.indicator.IPagerIndicator;
import com.indicator.IPagerTitleView;
import com.indicator.LinePagerIndicator;
import com.indicator.SimplePagerTitleView;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;

import java.util.List;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter implements LinePagerIndicator.OnPagerSelectedListener {
    private List<String> mCategories;
    private ViewPager mViewPager;
    private LinePagerIndicator.OnPagerSelectedListener mListener;

    public TitleNavigatorAdapter(List<String> categories, ViewPager viewPager) {
        mCategories = categories;
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Each call builds a new view for the title at index. The text size is read from the
        // application's resources as a pixel value, which matches the COMPLEX_UNIT_PX unit.
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(0xFF969696);
        titleView.setSelectedColor(context.getResources().getColor(R.color.blue_3391E8));
        titleView.setText(mCategories.get(index));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.text_size_16));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
        lineIndicator.setMode(2);
        // The 65dp width is converted to pixels for this context.
        lineIndicator.setLineWidth(AndroidUtils.dp2px(context, 65));
        lineIndicator.setColors(context.getResources().getColor(R.color.blue_3391E8));
        lineIndicator.setOnPagerSelectedListener(this);
        return lineIndicator;
    }

    public void setOnPagerSelectedListener(LinePagerIndicator.OnPagerSelectedListener listener){
        this.mListener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
        if(mListener != null){
            mListener.onPageSelected(position);
        }
    }
}
