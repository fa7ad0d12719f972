// Stands in for AMap's AmapPageType: which navigation page opens (route choice or navigation).
package com.amap.api.navi;

public enum AmapPageType {
    NAVI, ROUTE
}
