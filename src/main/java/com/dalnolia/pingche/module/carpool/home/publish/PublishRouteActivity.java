/*
 * Lets the user confirm a route between two addresses passed in the launch intent, pick a
 * departure window and a seat count, and publish the trip. Once the map finishes loading, the
 * start point goes to the presenter to fetch the available operation time. Its arrival opens the
 * time picker, and the first time pick leads straight into the seat picker. Both picks are written
 * into the shared PublishRouteCondition, which decides whether the publish button is enabled and
 * is then handed to the presenter. A successful publish opens the passenger-seeking screen,
 * returns RESULT_OK to the caller and closes this screen.
 */
package com.dalnolia.pingche.module.carpool.home.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bean.carpool.OperationTime;
import com.dalnolia.pingche.bean.carpool.OperationTimePick;
import com.dalnolia.pingche.bean.carpool.SeatNumPick;
import com.dalnolia.pingche.module.carpool.home.publish.dialog.SeatNumPickDialog;
import com.dalnolia.pingche.module.carpool.home.publish.dialog.StartTimePickDialog;
import com.dalnolia.pingche.module.carpool.home.publish.view.PublishRouteView;
import com.dalnolia.pingche.module.carpool.home.seek.SeekPassengerActivity;
import com.dalnolia.pingche.module.carpool.listener.OnOperationTimeListener;
import com.dalnolia.pingche.module.carpool.listener.OnPublishListener;
import com.dalnolia.pingche.module.carpool.listener.OnSeatNumListener;
import com.dalnolia.pingche.module.carpool.listener.OnSeatNumPickListener;
import com.dalnolia.pingche.module.carpool.listener.OnStartTimePickListener;

import java.util.ArrayList;
import java.util.List;

public class PublishRouteActivity
        extends AppLocationActivity<PublishRouteContract.IPublishRouteView, PublishRouteContract.IPublishRoutePresenter>
        implements PublishRouteContract.IPublishRouteView,
        AMap.OnMyLocationChangeListener, OnSeatNumPickListener, OnStartTimePickListener, OnPublishListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.publish_route_view)
    PublishRouteView mPublishRouteView;

    /**
     * Request state shared with the presenter. The start and end addresses are set in initData and
     * lat/lng when the map loads. operationTimePick and seatNum are set as the user picks them.
     */
    private PublishRouteCondition mCondition = new PublishRouteCondition();

    /**
     * Set by showOperationTime and handed to the start-time dialog; it stays null until the query
     * succeeds.
     */
    private OperationTime mOperationTime;
    private SearchAddress mStartAddress;
    private SearchAddress mEndAddress;
    private AMap mAMap;
    /**
     * Last device position accepted by onMyLocationChange, used by the current-location button;
     * null until a fix with positive latitude and longitude arrives.
     */
    private LatLng mLatLng;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Marker mStartTextMarker;
    private Marker mEndTextMarker;

    /**
     * True until the user picks a seat count. While it is true, choosing a start time immediately
     * opens the seat picker, so the first pass walks through both choices.
     */
    public boolean isFirstTime = true;

    /**
     * Both addresses travel as Serializable extras under the same keys initData reads back.
     * Request code 10001 lets the caller match the RESULT_OK set after a successful publish.
     */
    public static void launch(Activity activity, SearchAddress startAddress, SearchAddress endAddress) {
        Intent intent = new Intent(activity, PublishRouteActivity.class);
        intent.putExtra("key_start_address", startAddress);
        intent.putExtra("key_end_address", endAddress);
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public String getClassName() {
        return PublishRouteActivity.class.getName();
    }

    @Override
    protected PublishRouteContract.IPublishRoutePresenter initPresenter() {
        return new PublishRoutePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are dereferenced later without a null check, so callers must go through
        // launch with two non-null addresses.
        mStartAddress = (SearchAddress) getIntent().getSerializableExtra("key_start_address");
        mEndAddress = (SearchAddress) getIntent().getSerializableExtra("key_end_address");
        mCondition.startAddress = mStartAddress;
        mCondition.endAddress = mEndAddress;

        requestStatusBarLight();
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        setMapView(mAMap);
        // Everything below waits for the map to be ready, including the operation-time query, so
        // the time picker cannot open automatically before the map has loaded.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The operation-time query is keyed by the start point's coordinates.
                mCondition.lat = mStartAddress.lat;
                mCondition.lng = mStartAddress.lng;
                mPresenter.queryOperationTime(mCondition);

                // Text labels are added before the icon markers. They carry zIndex 90, so they
                // draw above markers left at a lower z-index.
                addStartTextMarker(new LatLng(mStartAddress.lat, mStartAddress.lng), mStartAddress, mEndAddress);
                addEndTextMarker(new LatLng(mEndAddress.lat, mEndAddress.lng), mStartAddress, mEndAddress);

                addStartMarker(mStartAddress);
                addEndMarker(mEndAddress);

                // Fits both endpoints on screen with padding in pixels: left and right are a fifth
                // of the width, top a sixth of the height, and bottom the height divided by 1.8.
                // For a 1080x1920 screen that is 216, 216, 320 and 1066 (1920/1.8 = 1066.67,
                // truncated by the int cast), which keeps the route in the upper part of the map.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(new LatLng(mStartAddress.lat, mStartAddress.lng));
                builder.include(new LatLng(mEndAddress.lat, mEndAddress.lng));
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                        AndroidUtils.getWidth(PublishRouteActivity.this) / 5,
                        AndroidUtils.getWidth(PublishRouteActivity.this) / 5,
                        AndroidUtils.getHeight(PublishRouteActivity.this) / 6,
                        (int) (AndroidUtils.getHeight(PublishRouteActivity.this) / 1.8)));

                // Only the two endpoints are passed, so addWayPointPolyline gets a two-point list
                // from start to end.
                CarpoolPoint startPoint = new CarpoolPoint();
                startPoint.lat = mStartAddress.lat;
                startPoint.lng = mStartAddress.lng;

                CarpoolPoint endPoint = new CarpoolPoint();
                endPoint.lat = mEndAddress.lat;
                endPoint.lng = mEndAddress.lng;
                List<CarpoolPoint> waypoints = new ArrayList<>();
                waypoints.add(startPoint);
                waypoints.add(endPoint);
                addWayPointPolyline(mAMap, waypoints);
            }
        });
        // The route view reports start-time, seat and publish taps back to this activity through
        // these three listeners.
        mPublishRouteView.setOnStartTimeListener(this);
        mPublishRouteView.setOnSeatNumListener(this);
        mPublishRouteView.setOnPublishListener(this);
        // Each address view gets the other endpoint as its second argument.
        mPublishRouteView.setStartAddressView(mStartAddress, mEndAddress);
        mPublishRouteView.setEndAddressView(mEndAddress, mStartAddress);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_publish_route_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "确认行程";
    }

    /**
     * Builds one option per seat, from 1 up to the signed-in user's seatNum. For example, seatNum
     * 4 gives 1, 2, 3, 4, and a seatNum of 0 or less gives an empty list.
     */
    @Override
    public void onSeatNumPick() {
        List<SeatNumPick> list = new ArrayList<>();
        int seatNum = App.getInstance().getUser_2().seatNum;
        for (int i = 1; i < seatNum + 1; i++) {
            SeatNumPick seatNumPick = new SeatNumPick();
            seatNumPick.seatNum = i;
            list.add(seatNumPick);
        }
        SeatNumPickDialog seatNumPickDialog = new SeatNumPickDialog(this, list);
        seatNumPickDialog.setListener(new OnSeatNumListener() {
            @Override
            public void onSeatNum(SeatNumPick seatNumPick) {
                // Cleared here so later time picks no longer reopen this dialog.
                isFirstTime = false;
                mPublishRouteView.setSeatNumView(seatNumPick);
                // seatNum must be written before setPublishEnable, because the check reads the
                // condition, not the view.
                mCondition.seatNum = seatNumPick.seatNum;
                setPublishEnable();
            }
        });
        seatNumPickDialog.show();
    }

    /**
     * Opened automatically by showOperationTime and again whenever the route view reports a
     * start-time tap.
     */
    @Override
    public void onStartTimePick() {
        StartTimePickDialog startTimePickDialog = new StartTimePickDialog(this, mOperationTime);
        startTimePickDialog.setOnTimeListener(new OnOperationTimeListener() {
            @Override
            public void onTime(OperationTimePick operationTimePick) {
                mPublishRouteView.setStartTimeView(operationTimePick);
                mCondition.operationTimePick = operationTimePick;
                setPublishEnable();
                // On the first pass the seat picker follows immediately; once a seat has been
                // chosen, the time can be changed on its own.
                if (isFirstTime){
                    onSeatNumPick();
                }
            }
        });
        startTimePickDialog.show();
    }

    /**
     * The publish button is enabled only when both a positive seat count and a time pick are
     * present. seatNum starts at 0, so the button stays off until both dialogs have been answered.
     */
    public void setPublishEnable() {
        if (mCondition.seatNum > 0 && mCondition.operationTimePick != null) {
            mPublishRouteView.setBtnPublish(true);
        } else {
            mPublishRouteView.setBtnPublish(false);
        }
    }

    @Override
    public void onPublish() {
        // The progress dialog is dismissed by showPublishSuccess or showError, whichever the
        // presenter calls.
        showProcessDialog();
        mPresenter.publishTrip(mCondition);
    }

    @Override
    public void showPublishSuccess(CarpoolOrder carpoolOrder) {
        dismissProcessDialog();
        // The order's id arrives in cityCarpoolRequestId and is copied into carpoolRequestId
        // before the order is passed to SeekPassengerActivity.
        carpoolOrder.carpoolRequestId = carpoolOrder.cityCarpoolRequestId;
        toastMsg("发布成功");
        SeekPassengerActivity.launch(this, carpoolOrder, SeekPassengerActivity.FROM_MAIN);
        // RESULT_OK answers the startActivityForResult call made in launch.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showOperationTime(OperationTime operationTime) {
        // Stored before the dialog opens because onStartTimePick reads this field rather than
        // taking an argument.
        mOperationTime = operationTime;
        onStartTimePick();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix is kept only when both latitude and longitude are strictly positive; a fix of 0,0
        // or any negative coordinate leaves the previous mLatLng in place.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * The generated binding routes btn_cur_location clicks here. Without a stored fix the tap does
     * nothing.
     */
    @OnClick(R.id.btn_cur_location)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cur_location:
                if (mLatLng != null) {
                    // Centres the camera on the stored position at zoom level 16.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded by hand. onCreate is forwarded in
        // initData, and onDestroy in this class's onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Handles publish failures from the presenter; the activity stays open, so the user can tap
     * publish again.
     */
    @Override
    public void showError(String message) {
        toastMsg(message);
        dismissProcessDialog();
    }

    /**
     * Adds a flat, non-clickable marker with the icon from getCarpoolStartId. The reference is
     * kept so onDestroy can remove it.
     */
    protected void addStartMarker(SearchAddress mStartPoint) {
        LatLng latLng = new LatLng(mStartPoint.lat, mStartPoint.lng);
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(getCarpoolStartId()));
        markerOption.setFlat(true);
        mStartMarker = mAMap.addMarker(markerOption);
        mStartMarker.setClickable(false);
    }

    protected void addEndMarker(SearchAddress mEndPoint) {
        LatLng latLng = new LatLng(mEndPoint.lat, mEndPoint.lng);
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(getCarpoolEndId()));
        markerOption.setFlat(true);
        mEndMarker = mAMap.addMarker(markerOption);
        // The end address is attached to this marker as its object, unlike the start marker.
        mEndMarker.setObject(mEndPoint);
        mEndMarker.setClickable(false);
    }

    /**
     * Removes any earlier start label first, so repeated calls leave only one.
     */
    protected void addStartTextMarker(LatLng latLng, SearchAddress startAddress, SearchAddress endAddress) {
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        // tv_bottom draws the label text as a bold 5-pixel outline, while tv_desc shows the same
        // text with its own paint unchanged.
        Paint tipPaint = tvBottom.getPaint();
        tipPaint.setFakeBoldText(true);
        tipPaint.setStrokeWidth(5);     //描边宽度
        tipPaint.setStyle(Paint.Style.STROKE);   //描边样式
        // The label text is built with the end address's city name as the argument.
        tvBottom.setText(startAddress.getAddress(endAddress.cityName));

        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(startAddress.getAddress(endAddress.cityName));
        markerOption.icon(BitmapDescriptorFactory
                .fromView(view));
        markerOption.setFlat(true);
        // An anchor x of 1 puts the label's right edge on the point, so the label extends west; 0
        // makes it extend east. With start lng 121.4 and end lng 120.1, the start label extends
        // west, toward the end point.
        if (startAddress.lng >= endAddress.lng) {
            markerOption.anchor(1, 0.5f);
        } else {
            markerOption.anchor(0, 0.5f);
        }
        markerOption.zIndex(90);
        mStartTextMarker = mAMap.addMarker(markerOption);
    }

    protected void addEndTextMarker(LatLng latLng, SearchAddress startAddress, SearchAddress endAddress) {
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        Paint endPaint = tvBottom.getPaint();
        endPaint.setFakeBoldText(true);
        endPaint.setStrokeWidth(5);     //描边宽度
        endPaint.setStyle(Paint.Style.STROKE);   //描边样式
        // Here the start address's city name is the argument.
        tvBottom.setText(endAddress.getAddress(startAddress.cityName));

        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(endAddress.getAddress(startAddress.cityName));
        markerOption.icon(BitmapDescriptorFactory
                .fromView(view));
        markerOption.setFlat(true);
        // Mirrors the start label. With start lng 121.4 and end lng 120.1 the condition is false,
        // anchor x is 0, and the end label extends east, toward the start. If both longitudes are
        // equal, both labels extend west.
        if (startAddress.lng <= endAddress.lng) {
            markerOption.anchor(1, 0.5f);
        } else {
            markerOption.anchor(0, 0.5f);
        }
        markerOption.zIndex(90);
        mEndTextMarker = mAMap.addMarker(markerOption);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the marker references are removed and cleared, and
        // super.onDestroy runs last.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (null != mStartTextMarker) {
            mStartTextMarker.remove();
            mStartTextMarker = null;
        }
        if (null != mEndTextMarker) {
            mEndTextMarker.remove();
            mEndTextMarker = null;
        }
        super.onDestroy();
    }

    @Override
    public void showOperationTimeFailed(String errorMessage) {
        // Without operation times no departure can be picked, so the screen shows the message and
        // closes.
        toastMsg(errorMessage);
        finish();
    }
}
