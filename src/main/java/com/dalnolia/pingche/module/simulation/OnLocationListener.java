/*
 * Callback that LocationProvider.update calls with each navigation location.
 */
package com.dalnolia.pingche.module.simulation;

import com.amap.api.navi.model.AMapNaviLocation;

public interface OnLocationListener {
    void onLocation(AMapNaviLocation mapNaviLocation);
}
