// Stands in for AMap's AmapNaviType: the kind of navigation the navigation page offers.
package com.amap.api.navi;

public enum AmapNaviType {
    /**
     * Only DRIVER exists here; AMap's own enum also offers walking and riding navigation.
     */
    DRIVER
}
