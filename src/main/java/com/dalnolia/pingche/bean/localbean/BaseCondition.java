/*
 * Supplies default query parameters for subclasses by reading the driver id, name, token and last
 * location from the App singleton, and the city from storage kept by DBUtils. Nothing is cached,
 * so each call reflects the current app state.
 */
package com.dalnolia.pingche.bean.localbean;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.utils.DBUtils;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.OperationCity;

public abstract class BaseCondition {

    //默认的查询参数
    public int getUserId() {
        return App.getInstance().getDriverId();
    }

    public String getUserName() {
        return App.getInstance().getDriverName();
    }

    public double getLatitude() {
        LatLng latLng = App.getInstance().getLatLng();
        // With no location yet, both coordinate getters return 0, giving (0, 0).
        if (latLng != null) {
            return latLng.latitude;
        } else {
            return 0;
        }
    }

    public double getLongitude() {
        LatLng latLng = App.getInstance().getLatLng();
        if (latLng != null) {
            return latLng.longitude;
        } else {
            return 0;
        }
    }

    public String getToken() {
        return App.getInstance().getToken();
    }

    public int getCityId() {
        // Reads the saved city under the key "key_city".
        OperationCity cityInfo = (OperationCity) DBUtils.read("key_city");
        if (cityInfo == null) {
            // Returns 0 when no city has been saved.
            return 0;
        }
        return cityInfo.cityId;
    }
}
