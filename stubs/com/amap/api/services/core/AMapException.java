// Stands in for AMap's AMapException: the search result code for success.
package com.amap.api.services.core;

public class AMapException {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
