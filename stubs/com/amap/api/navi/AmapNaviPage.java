// Stands in for AMap's AmapNaviPage, the SDK's own navigation screen. None is opened here:
// showRouteActivity keeps the request, and exitRouteActivity closes it, calling the callback's
// onExitPage with the ordinal of the page type it was shown with.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static AmapNaviPage instance;

    public AmapNaviParams params;
    private INaviInfoCallback callback;

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null) {
            instance = new AmapNaviPage();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void exitRouteActivity() {
        INaviInfoCallback shown = callback;
        if (shown == null) {
            return;
        }
        int page = params.pageType.ordinal();
        callback = null;
        params = null;
        shown.onExitPage(page);
    }
}
