// Stands in for AMap's com.autonavi.tbt.TrafficFacilityInfo: a navigation callback's argument. The
// navigation stand-in never produces one, so it has no members.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
