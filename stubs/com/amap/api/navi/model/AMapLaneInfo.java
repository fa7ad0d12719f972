// Stands in for AMap's AMapLaneInfo: a navigation callback's argument. The navigation stand-in never
// produces one, so it has no members.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
