/*
 * Shows a white-toolbar screen holding an AMap MapView, opened through launch. initData sets up
 * the toolbar and creates the map, and each lifecycle callback forwards to the MapView after
 * calling the base class. The presenter built here comes from HeatMapPresenter.
 */
package com.dalnolia.pingche.module.smallbus.heat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.module.smallbus.heat.HeatMapContract.IHeatMapPresenter;
import com.dalnolia.pingche.module.smallbus.heat.HeatMapContract.IHeatMapView;
import com.dalnolia.pingche.utils.ToolBarUtils;

public class HeatMapActivity extends AppBaseActivity<IHeatMapView, IHeatMapPresenter> {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private AMap mAMap;

    public static void launch(Context context) {
        Intent intent = new Intent(context, HeatMapActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected IHeatMapPresenter initPresenter() {
        // The presenter gets the base activity's lifecycle provider and handler, tying its work to
        // this screen's lifecycle.
        return new HeatMapPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_heat_map_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requests a light status bar on a white background to match the white toolbar.
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The MapView needs onCreate with the saved state before getMap, and every setting below
        // depends on that map.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The map hides its zoom buttons, zooms around the screen centre, blocks rotation and
        // scales gestures about the map centre.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setZoomInByScreenCenter(true);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved map state is the same bundle that initData later passes to MapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed only when the bound view is present.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected String getPageTitle() {
        return "热力图";
    }
}
