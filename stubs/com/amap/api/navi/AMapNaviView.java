// Stands in for AMap's AMapNaviView: a plain FrameLayout holding an AMap that draws nothing (see
// AMap) and the view options. The overview/lock modes, navigation mode and guidance views only
// change what a renderer shows, so they are not kept.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.ZoomInIntersectionView;

public class AMapNaviView extends FrameLayout {
    private final AMap map = new AMap(this);
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        viewOptions = options;
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        map.setOnMapLoadedListener(listener);
    }

    public void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
        map.setOnMapTouchListener(listener);
    }

    /**
     * Does nothing here, whereas AMap's own view must receive onCreate before it builds and draws
     * its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void displayOverview() {
    }

    public void recoverLockMode() {
    }

    public void setNaviMode(int mode) {
    }

    public void setLazyNextTurnTipView(NextTurnTipView view) {
    }

    public void setLazyZoomInIntersectionView(ZoomInIntersectionView view) {
    }
}
