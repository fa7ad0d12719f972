// Stands in for AMap's BusRouteResult: a route-search result that the search stand-in never produces, so it
// has no members.
package com.amap.api.services.route;

public class BusRouteResult {
}
