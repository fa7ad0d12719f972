// Stands in for AMap's AMapNaviViewOptions: keeps the navigation view's display settings (public
// fields); nothing is drawn from them.
package com.amap.api.navi;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class AMapNaviViewOptions {
    public boolean afterRouteAutoGray;
    public boolean autoChangeZoom = true;
    public boolean autoDrawRoute = true;
    public boolean autoNaviViewNightMode;
    public boolean cameraBubbleShow = true;
    public Rect crossLandscape;
    public Rect crossPortrait;
    public boolean layoutVisible = true;
    public int leaderLineColor = -1;
    public boolean modeCrossDisplayShow = true;
    public boolean realCrossDisplayShow = true;
    public boolean routeListButtonShow = true;
    public boolean screenAlwaysBright = true;
    public boolean settingMenuEnabled;
    public boolean trafficBarEnabled = true;
    public boolean trafficLayerEnabled = true;
    public Bitmap wayPointBitmap;

    public void setAfterRouteAutoGray(boolean enabled) {
        afterRouteAutoGray = enabled;
    }

    public void setAutoChangeZoom(boolean enabled) {
        autoChangeZoom = enabled;
    }

    public void setAutoDrawRoute(boolean enabled) {
        autoDrawRoute = enabled;
    }

    public void setAutoNaviViewNightMode(boolean enabled) {
        autoNaviViewNightMode = enabled;
    }

    public void setCameraBubbleShow(boolean show) {
        cameraBubbleShow = show;
    }

    public void setCrossLocation(Rect landscape, Rect portrait) {
        crossLandscape = landscape;
        crossPortrait = portrait;
    }

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    /** A colour, or -1 for no leader line. */
    public void setLeaderLineEnabled(int color) {
        leaderLineColor = color;
    }

    public void setModeCrossDisplayShow(boolean show) {
        modeCrossDisplayShow = show;
    }

    public void setRealCrossDisplayShow(boolean show) {
        realCrossDisplayShow = show;
    }

    public void setRouteListButtonShow(boolean show) {
        routeListButtonShow = show;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public void setSettingMenuEnabled(boolean enabled) {
        settingMenuEnabled = enabled;
    }

    public void setTrafficBarEnabled(boolean enabled) {
        trafficBarEnabled = enabled;
    }

    public void setTrafficLayerEnabled(boolean enabled) {
        trafficLayerEnabled = enabled;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayPointBitmap = bitmap;
    }
}
