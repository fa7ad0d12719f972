// Stands in for AMap's UiSettings: keeps the gesture and control settings of an AMap.
package com.amap.api.maps;

public class UiSettings {
    public boolean rotateGesturesEnabled = true;
    public boolean zoomControlsEnabled = true;
    public boolean gestureScaleByMapCenter;
    public boolean zoomInByScreenCenter;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }
}
