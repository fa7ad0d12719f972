// Stands in for AMap's NaviInfo: how far (metres) and how long (seconds) is left of the route, and
// of its current leg. The straight routes here have no road names.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int curStepRetainDistance;
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final String nextRoadName;

    public NaviInfo(int curStepRetainDistance, int pathRetainDistance, int pathRetainTime, String nextRoadName) {
        this.curStepRetainDistance = curStepRetainDistance;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.nextRoadName = nextRoadName;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }
}
