/*
 * Shows a driver's route as a bottom sheet listing every station, marking each one as passed,
 * current or upcoming before handing the list to RouteListAdapter. The constructor tags the
 * stations, builds the sheet, sizes and fills its RecyclerView, and wires the close icon. show and
 * dismiss then only forward to the sheet.
 */
package com.dalnolia.pingche.module.carpool.home.route.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.carpool.DriverRouteInfoRes;
import com.dalnolia.pingche.bean.carpool.StationPassengerInfo;

public class RouteListDialog {
    private BottomDialog mBottomDialog;
    private Context mContext;
    private DriverRouteInfoRes mDriverRouteInfoRes;

    public RouteListDialog(Context context, DriverRouteInfoRes driverRouteInfoRes) {
        mContext = context;
        mDriverRouteInfoRes = driverRouteInfoRes;
        // Writes the flags into the caller's own station objects. With busIndex 2, stations 0 and
        // 1 are passed, station 2 is passed and holds the car, and stations 3 onward are upcoming.
        // A negative busIndex leaves every station upcoming.
        for (int i = 0; i < mDriverRouteInfoRes.stationPassengerInfoList.size(); i++) {
            StationPassengerInfo stationPassengerInfo = mDriverRouteInfoRes.stationPassengerInfoList.get(i);
            if (i < mDriverRouteInfoRes.busIndex) {
                stationPassengerInfo.isPassed = true;
                stationPassengerInfo.isCar = false;
            } else if (i == mDriverRouteInfoRes.busIndex) {
                stationPassengerInfo.isPassed = true;
                stationPassengerInfo.isCar = true;
            } else {
                stationPassengerInfo.isPassed = false;
                stationPassengerInfo.isCar = false;
            }
        }
        mBottomDialog = new BottomDialog.Builder(mContext)
                .content(R.layout.dialog_carpool_route_ui)
                .build();
        // The RecyclerView is looked up inside the built dialog, so build() has to run before
        // this.
        RecyclerView recyclerView = (RecyclerView) mBottomDialog.getDialog().findViewById(R.id.recyclerView);
        // Past five stations the list is capped at five 70dp rows and scrolls; e.g. eight stations
        // still get a list 350dp tall, converted to pixels. At five or fewer the layout's own
        // height is kept.
        if (driverRouteInfoRes.stationPassengerInfoList.size() > 5) {
            int height = AndroidUtils.dp2px(mContext, 70.0F);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = height * 5;
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new RouteListAdapter(driverRouteInfoRes.stationPassengerInfoList));
        mBottomDialog.getDialog().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (mBottomDialog != null) {
            mBottomDialog.show();
        }
    }

    public void dismiss() {
        if (mBottomDialog != null) {
            mBottomDialog.getDialog().dismiss();
        }
    }
}
