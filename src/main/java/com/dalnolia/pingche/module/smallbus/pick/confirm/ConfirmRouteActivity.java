/*
 * Shows the route-confirmation screen for two stations passed in the launching intent. Once the
 * map has loaded, it asks the presenter for route information, places an icon marker and a text
 * label at each station, and frames the camera on both stations. A single ConfirmRouteCondition is
 * shared with ConfirmRouteView and the presenter, so the view's edits and the activity's addresses
 * travel together into requests. Presenter callbacks fill in mileage and price. On a match, the
 * screen opens the cash screen, first showing a warning dialog when there are more passengers than
 * empty seats. The MapView's lifecycle is forwarded from the activity's own callbacks.
 */
package com.dalnolia.pingche.module.smallbus.pick.confirm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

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
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBrowseActivity;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.bean.apibean.CarpoolInfo;
import com.dalnolia.pingche.bean.apibean.PayInfo;
import com.dalnolia.pingche.bean.apibean.SearchAddress;
import com.dalnolia.pingche.module.smallbus.pick.cash.CashActivity;
import com.dalnolia.pingche.module.smallbus.pick.view.ConfirmRouteView;
import com.dalnolia.pingche.utils.CustomMapUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

public class ConfirmRouteActivity extends AppLocationActivity<ConfirmRouteContract.IConfirmRouteView, ConfirmRouteContract.IConfirmRoutePresenter>
        implements ConfirmRouteContract.IConfirmRouteView {

    /**
     * Both addresses travel as Serializable extras under keys that initData reads back. Later code
     * dereferences both, so neither may be null.
     */
    public static void launch(Context context, SearchAddress startStation, SearchAddress endStation) {
        Intent intent = new Intent(context, ConfirmRouteActivity.class);
        intent.putExtra("key_start_address", startStation);
        intent.putExtra("key_end_address", endStation);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.confirm_route_view)
    ConfirmRouteView mRouteView;

    private TextView mTitleView;
    private AMap mAMap;
    /**
     * Shared with mRouteView and passed to every presenter call. initData fills in the two
     * addresses before the map-loaded callback sends the first query.
     */
    private ConfirmRouteCondition mCondition = new ConfirmRouteCondition();
    private SearchAddress mStartAddress;
    private SearchAddress mEndAddress;
    private CarpoolInfo mCarpoolInfo;
    private int orderType = 1;
    /**
     * Only the text labels are kept, so that adding one again removes the old label. The icon
     * markers are not stored.
     */
    private Marker mStartMarker;
    private Marker mEndMarker;

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_route_confirm_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "确认信息";
    }

    @Override
    protected ConfirmRouteContract.IConfirmRoutePresenter initPresenter() {
        return new ConfirmRoutePresenter(mLifecycleProvider, getHandler());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());
        // The route view receives the same condition instance, so its changes are visible to
        // queries made later from this activity.
        mRouteView.init(this, mPresenter, mCondition);
        // MapView.onCreate must get the saved state before getMap and the later lifecycle
        // forwarding are used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // The custom style is applied only when the helper returns a non-empty path. Otherwise the
        // map keeps its default style.
        String customMapPath = CustomMapUtil.loadCustonMap(this);
        if (!TextUtils.isEmpty(customMapPath)) {
            mAMap.setCustomMapStylePath(customMapPath);
            mAMap.setMapCustomEnable(true);
        }
        // These addresses are read before the map-loaded listener is registered, and that listener
        // uses both of them.
        mStartAddress = (SearchAddress) getIntent().getSerializableExtra("key_start_address");
        mEndAddress = (SearchAddress) getIntent().getSerializableExtra("key_end_address");
        mCondition.startAddress = mStartAddress;
        mCondition.endAddress = mEndAddress;
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        // Sets the map's center point to half the screen width and 180dp down from the top. For
        // example, a 1080px-wide screen at 3x density gives (540, 540).
        int x = AndroidUtils.getWidth(this) / 2;
        int y = AndroidUtils.dp2px(this, 180);
        mAMap.setPointToCenter(x, y);
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // This dialog is closed by showRouteInfoSuccess, showRouteInfoFailed or showError,
                // whichever callback arrives first.
                showProcessDialog();
                mPresenter.queryRouteInfo(mCondition);
                // The text labels are added before the icon markers. Their zIndex of 90 still
                // decides which is drawn on top.
                addStartTextMarker(new LatLng(mStartAddress.lat, mStartAddress.lng), mStartAddress, mEndAddress);
                addEndTextMarker(new LatLng(mEndAddress.lat, mEndAddress.lng), mStartAddress, mEndAddress);
                addStartMarker(mStartAddress);
                addEndMarker(mEndAddress);
                // Builds bounds that contain both stations. The three dp values are passed as the
                // extra size and padding arguments of this newLatLngBounds overload.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(new LatLng(mStartAddress.lat, mStartAddress.lng));
                builder.include(new LatLng(mEndAddress.lat, mEndAddress.lng));
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AndroidUtils.dp2px(App.getInstance(), 300), AndroidUtils.dp2px(App.getInstance(), 100), AndroidUtils.dp2px(App.getInstance(), 10)));
                // After 500ms, the camera is moved again to the midpoint of the two stations. For
                // example, latitudes 30.0 and 30.2 give 30.1.
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        double lat = (mStartAddress.lat + mEndAddress.lat) / 2;
                        double lng = (mStartAddress.lng + mEndAddress.lng) / 2;
                        mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                    }
                }, 500);

            }
        });
        // The station text in the route view is set at once and does not wait for the map to load.
        mRouteView.setStartStation(mStartAddress);
        mRouteView.setEndStation(mEndAddress);
    }

    /**
     * The start icon is flat and cannot be clicked, and no object is attached to it. Each call
     * adds a new marker without removing the earlier one.
     */
    protected void addStartMarker(SearchAddress address) {
        LatLng point = new LatLng(address.lat, address.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_on));
        options.setFlat(true);
        Marker marker = mAMap.addMarker(options);
        marker.setClickable(false);
    }

    protected void addEndMarker(SearchAddress address) {
        LatLng point = new LatLng(address.lat, address.lng);
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_off));
        options.setFlat(true);
        Marker marker = mAMap.addMarker(options);
        // Only the end marker carries its SearchAddress as the marker object.
        marker.setObject(address);
        marker.setClickable(false);
    }

    /**
     * Replaces the start label with an inflated view. The bottom text is drawn as a bold 5px
     * outline stroke, and the description shows the same name normally. With anchor x=1 the label
     * sits west of the point, and with x=0 it sits east, so the label extends toward the end
     * station. For example, a start at longitude 121 and an end at 120 gives anchor 1, which
     * places the label on the west side.
     */
    protected void addStartTextMarker(LatLng point, SearchAddress startAddress, SearchAddress endAddress) {
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_current_location, null, false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        TextPaint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(startAddress.name);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(startAddress.name);
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        if (startAddress.lng >= endAddress.lng) {
            options.anchor(1, 0.5f);
        } else {
            options.anchor(0, 0.5f);
        }
        // A zIndex of 90 lifts the label above markers that keep the default z-index, such as the
        // two station icons.
        options.zIndex(90);
        mStartMarker = mAMap.addMarker(options);
    }

    /**
     * Mirrors addStartTextMarker with the comparison reversed, so the end label also extends
     * toward the other station. When both longitudes are equal, both labels use anchor 1 and sit
     * to the west.
     */
    protected void addEndTextMarker(LatLng point, SearchAddress startAddress, SearchAddress endAddress) {
        if (mEndMarker != null) {
            mEndMarker.remove();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_current_location, null, false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        TextPaint paint = tvBottom.getPaint();
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        tvBottom.setText(endAddress.name);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(endAddress.name);
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.setFlat(true);
        if (startAddress.lng <= endAddress.lng) {
            options.anchor(1, 0.5f);
        } else {
            options.anchor(0, 0.5f);
        }
        options.zIndex(90);
        mEndMarker = mAMap.addMarker(options);
    }

    @Override
    public void showRouteInfoSuccess(CarpoolInfo carpoolInfo) {
        dismissProcessDialog();
        // Stored for showFeeStatement and setRouteView. Both methods read price objects from it.
        mCarpoolInfo = carpoolInfo;
        mRouteView.setMileageView(carpoolInfo.distance);
        setRouteView();
    }

    /**
     * Does nothing until route info has arrived. It builds the fee-detail page URL from the user,
     * token, city, passenger count and order type. It adds fixed and final price parameters from
     * poiStationPrice for order type 1 or from shuttlePrice for type 2, and then adds the start
     * coordinates before opening the browser screen.
     */
    public void showFeeStatement() {
        if (mCarpoolInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(Constants.H5_HOST);
            sb.append("uplus-h5/uplus-detail-of-fee-for-driver.html?");
            sb.append("userId=" + mCondition.getUserId());
            sb.append("&");
            sb.append("token=" + mCondition.getToken());
            sb.append("&");
            sb.append("cityId=" + mCondition.getCityId());
            sb.append("&");
            sb.append("passengerNum=" + mCondition.passengerNum);
            sb.append("&");
            sb.append("orderType=" + mCondition.orderType);
            sb.append("&");
            if (mCondition.orderType == 1) {
                sb.append("fixedPrice=" + mCarpoolInfo.poiStationPrice.fixedPrice);
                sb.append("&");
                sb.append("finalPrice=" + mCarpoolInfo.poiStationPrice.fixedPrice);
            }
            if (mCondition.orderType == 2) {
                sb.append("fixedPrice=" + mCarpoolInfo.shuttlePrice.fixedPrice);
                sb.append("&");
                sb.append("finalPrice=" + mCarpoolInfo.shuttlePrice.finalPrice);
            }

            sb.append("&startLat=");
            sb.append(mStartAddress.lat);
            sb.append("&startLng=");
            sb.append(mStartAddress.lng);
            AppBrowseActivity.launch(this, "", sb.toString());
        }
    }

    /**
     * Requires mCarpoolInfo to be set, which happens only in showRouteInfoSuccess. Both the
     * total-price view and the price view receive the same fixedPrice. Order types other than 1
     * and 2 leave both views unchanged.
     */
    public void setRouteView() {
        if (mCondition.orderType == 1) {
            mRouteView.setTotalPriceView(mCarpoolInfo.poiStationPrice.fixedPrice);
            mRouteView.setPriceView(mCarpoolInfo.poiStationPrice.fixedPrice);
        }
        if (mCondition.orderType == 2) {
            mRouteView.setTotalPriceView(mCarpoolInfo.shuttlePrice.fixedPrice);
            mRouteView.setPriceView(mCarpoolInfo.shuttlePrice.fixedPrice);
        }

    }

    @Override
    public void showRouteInfoFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void showMatchSuccess(PayInfo payInfo) {
        dismissProcessDialog();
        // passengerOver decides whether to go straight to the cash screen or to warn first. Both
        // paths end in CashActivity with the same PayInfo.
        if (!payInfo.passengerOver) {
            CashActivity.launch(this, payInfo);
        } else {
            showPassengerOverDialog(payInfo);
        }
    }

    /**
     * 乘客人数超过空座位数的提示 dialog
     */
    private void showPassengerOverDialog(final PayInfo info) {
        // The only button closes the dialog and continues to the cash screen, so the warning never
        // stops the flow.
        CenterDialog.create(this, false, "注意！", "乘客人数超过空座位数，可能会影响后续行程。",
                null, null, "好的", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        CashActivity.launch(ConfirmRouteActivity.this, info);
                    }
                }).show();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause, save and destroy calls forwarded to it to
        // manage its rendering state.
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

    @Override
    protected void onDestroy() {
        // mMapView can be null once the view bindings have been cleared, so the check keeps
        // destruction from failing.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
