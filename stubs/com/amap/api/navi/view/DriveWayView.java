// Stands in for AMap's DriveWayView: a plain ImageView. The navigation stand-in has no lane
// pictures, so loading one shows nothing.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapLaneInfo;

public class DriveWayView extends ImageView {
    public DriveWayView(Context context) {
        super(context);
    }

    public DriveWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadDriveWayBitmap(AMapLaneInfo laneInfo) {
    }
}
