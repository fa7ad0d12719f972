// Stands in for AMap's AMapServiceAreaInfo: a navigation callback's argument. The navigation stand-in never
// produces one, so it has no members.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
