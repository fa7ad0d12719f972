/*
 * Supplies the pager's pages. The page count and tab titles both come from the title list passed
 * in, and getItem creates a new fragment whenever FragmentPagerAdapter asks for a position.
 * Position 0 yields RecommendCarpoolRouteFragment and position 1 yields
 * RecommendSpecialRouteFragment.
 */
package com.dalnolia.pingche.module.carpool.home.recommend;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalnolia.pingche.module.carpool.home.recommend.fragment.RecommendCarpoolRouteFragment;
import com.dalnolia.pingche.module.carpool.home.recommend.fragment.RecommendSpecialRouteFragment;
import com.dalnolia.pingche.module.user.smallbus.wallet.balance.fragment.AllBalanceRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class RecommendRouteAdapter extends FragmentPagerAdapter {
    /**
     * The constructor replaces this empty default, so getCount reports the caller's list.
     */
    private List<String> mTitles = new ArrayList<>(0);

    public RecommendRouteAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RecommendCarpoolRouteFragment();
            case 1:
                return new RecommendSpecialRouteFragment();
            default:
                return new AllBalanceRecordFragment();
        }
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below getCount, or the list lookup throws IndexOutOfBoundsException.
        return mTitles.get(position);
    }


}
