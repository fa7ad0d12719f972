/*
 * Hosts a screen where a title indicator sits above a swipeable pager of recommended-route pages.
 * initData builds one title list from a string array resource and gives that same list to both the
 * pager adapter and the navigator adapter, so the page count and the title count always match.
 * Tapping a title or selecting it in the indicator moves the pager. ViewPagerHelper.bind sends
 * pager scrolling back to the indicator.
 */
package com.dalnolia.pingche.module.carpool.home.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.indicator.CommonNavigator;
import com.indicator.MagicIndicator;
import com.indicator.ViewPagerHelper;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;

import java.util.Arrays;
import java.util.List;

public class RecommendRouteActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    private CommonNavigator mNavigator;
    private RecommendRouteAdapter mAdapter;
    /**
     * Starts this screen for a result under request code 10001, so the caller's onActivityResult
     * sees its return under that code.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RecommendRouteActivity.class);
        activity.startActivityForResult(intent, 10001);
    }
    @Override
    public String getClassName() {
        return RecommendRouteActivity.class.getName();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());

        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.carpool_recommend));
        mAdapter = new RecommendRouteAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(mAdapter);

        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSkimOver(true);
        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(titleList, mViewPager);

        mNavigator.setAdapter(adapter);
        mIndicator.setNavigator(mNavigator);
        // Binding comes last, once the pager has its adapter and the indicator has its navigator,
        // so the indicator can follow page changes from the start.
        ViewPagerHelper.bind(mIndicator, mViewPager);

    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_recommend_route_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "推荐行程";
    }
}
