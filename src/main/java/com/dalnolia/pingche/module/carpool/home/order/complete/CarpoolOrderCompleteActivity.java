/*
 * Shows a finished or cancelled carpool order on a map, with a bottom detail panel and a location
 * button. The order comes in through the launch intent, seeds a request condition, and the
 * presenter is asked for fresh detail only once the map has loaded. Each detail response goes to
 * showOrderSuccess. The first one places start and end markers and frames the route; every one
 * updates the panels and title. Results from screens this activity starts, and cancel success,
 * trigger another detail request with the same condition. Leaving the screen posts a home-refresh
 * event.
 */
package com.dalnolia.pingche.module.carpool.home.order.complete;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppLocationActivity;
import com.dalnolia.pingche.bean.carpool.CancelOrderDetail;
import com.dalnolia.pingche.bean.carpool.CancelOrderEvent;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bean.carpool.CarpoolPoint;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;
import com.dalnolia.pingche.module.carpool.home.order.cancel.CancelOrderActivity;
import com.dalnolia.pingche.module.carpool.home.order.complete.CarpoolOrderCompleteContract.ICarpoolOrderCompletePresenter;
import com.dalnolia.pingche.module.carpool.home.order.complete.CarpoolOrderCompleteContract.ICarpoolOrderCompleteView;
import com.dalnolia.pingche.module.carpool.home.order.view.BottomView;
import com.dalnolia.pingche.module.carpool.home.route.CarpoolRouteOrderAdapter;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarpoolOrderCompleteActivity extends AppLocationActivity<ICarpoolOrderCompleteView, ICarpoolOrderCompletePresenter> implements ICarpoolOrderCompleteView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.bottom_view)
    BottomView mBottomView;
    @BindView(R.id.bg_shadow)
    View mShadowView;
    private TextView mTitleView;
    private TextView btnCancel;

    private AMap mAMap;
    private LatLng mLatLng;
    private List<CarpoolOrder> mOrders = new ArrayList<>();
    private CarpoolRouteOrderAdapter mAdapter;
    /**
     * Text label markers; each add method removes the old label before making a new one, and
     * onDestroy removes both.
     */
    private Marker mStartTextMarker, mEndTextMarker;
    private Marker mStartMarker, mEndMarker;
    /**
     * 保存的订单详情
     */
    private CarpoolOrder mOrder;
    /**
     * One condition object is reused for every detail request. It starts from the intent order's
     * ids, and requestId is refreshed from each response.
     */
    private CarpoolOrderCompleteCondition mCondition = new CarpoolOrderCompleteCondition();

    /**
     * The order travels as a Serializable extra under "key_order", the key initData reads back. It
     * is started for result with request code 10001.
     */
    public static void launch(Activity from, CarpoolOrder order) {
        Intent intent = new Intent(from, CarpoolOrderCompleteActivity.class);
        intent.putExtra("key_order", order);
        from.startActivityForResult(intent, 10001);
    }

    @Override
    public String getClassName() {
        return CarpoolOrderCompleteActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_order_complete_ui;
    }

    @Override
    protected ICarpoolOrderCompletePresenter initPresenter() {
        return new CarpoolOrderCompletePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStatusBarLight();
        mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());

        // Missing or wrong-typed extras give null here. In that case the method returns before the
        // map is created or any request is sent.
        mOrder = (CarpoolOrder) getIntent().getSerializableExtra("key_order");
        if (mOrder == null) {
            toastMsg("获取订单详情失败");
            return;
        }
        mCondition.requestId = mOrder.carpoolRequestId;
        mCondition.linePlanId = mOrder.linePlanId;
        // The AMap MapView needs onCreate with the saved state before getMap is used. The matching
        // onResume, onPause, onSaveInstanceState and onDestroy calls are forwarded below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        setMapView(mAMap);
        // The first detail request is held back until the map has loaded. That way the markers and
        // camera bounds in initMapView are applied to a ready map.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showProcessDialog();
                mPresenter.orderDetail(mCondition);
            }
        });
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A fix is kept only if latitude and longitude are both above zero. Otherwise mLatLng
        // keeps its previous value, which is null until a fix is accepted, and the location button
        // then does nothing.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @OnClick({R.id.btn_cur_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cur_location:
                if (mLatLng != null) {
                    // Centres the camera on the last accepted fix at zoom 16.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 16f));
                }
                break;
        }
    }

    /**
     * Guards initMapView so markers and camera framing happen on the first successful response
     * only. Later reloads, after a cancel or a returned result, update just the panels and title.
     */
    private boolean isFirstLoaded = true;

    @Override
    public void showOrderSuccess(CarpoolOrder order) {
        dismissProcessDialog();
        mLayoutBottom.setVisibility(View.VISIBLE);
        mShadowView.setVisibility(View.VISIBLE);
        // The response replaces the intent order, so countdown and cancel screens use the latest
        // data.
        mOrder = order;
        if (isFirstLoaded) {
            isFirstLoaded = false;
            initMapView();
        }
        //保存请求参数信息
        mCondition.requestId = mOrder.carpoolRequestId;
        // For status 4 or 5 the bottom view is shown and filled from the order, and the shadow
        // that was just made visible is hidden again.
        if (order.status == 4 || order.status == 5) {
            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.updateView(mOrder);
            mShadowView.setVisibility(View.GONE);
        }
        // A cancelled or completed order calls disposableTrip on the presenter, and the toolbar
        // title is replaced with the matching status text.
        if (order.status == OrderStatusEnum.CANCELED.getStatus()) {
            mPresenter.disposableTrip();
            mTitleView.setText("已取消");
        }
        if (order.status == OrderStatusEnum.COMPLETED.getStatus()) {
            mPresenter.disposableTrip();
            mTitleView.setText("已完成");
        }
    }

    private void initMapView() {
        addStartTextMarker(new LatLng(mOrder.startPoint.lat, mOrder.startPoint.lng),
                mOrder.startPoint, mOrder.endPoint);
        addEndTextMarker(new LatLng(mOrder.endPoint.lat, mOrder.endPoint.lng),
                mOrder.startPoint, mOrder.endPoint);
        addStartMarker(mOrder.startPoint);
        addEndMarker(mOrder.endPoint);
        // The bounds hold only the start and end points, so the camera frames the straight span
        // between them.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(mOrder.startPoint.lat, mOrder.startPoint.lng));
        builder.include(new LatLng(mOrder.endPoint.lat, mOrder.endPoint.lng));
        // The padding is left and right at a fifth of the screen width, top at a sixth of the
        // height, and bottom at height divided by 1.8. On 1080x1920 that gives 216, 216, 320 and
        // 1066 px, which keeps the route in the upper part of the view.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                AndroidUtils.getWidth(this) / 5,
                AndroidUtils.getWidth(this) / 5,
                AndroidUtils.getHeight(this) / 6,
                (int) (AndroidUtils.getHeight(this) / 1.8)));
    }

    @Override
    public void showCountDown(Long aLong) {
        long now = System.currentTimeMillis();
        long b = TimeUtil.getMills(mOrder.actualArriveTime);
        // Elapsed seconds since actualArriveTime, split into minutes and seconds. For example,
        // 125000 ms gives 125 s, then min 2 and sec 5, so the text is "2′5″".
        int cancelTime = (int) ((now - b) / 1000);
        int min = cancelTime / 60;
        int sec = cancelTime - min * 60;
        String time = min + "′" + sec + "″";
        SpannableString spannableString = new SpannableString("已等待 " + time);
        // The prefix before the time is four characters long, so the red colour and 22dp size
        // spans cover characters 4 to 4 + time.length(). For "2′5″" that is 4 to 8.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 4, 4 + time.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 4, 4 + time.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void showCancelOrderDetail(CancelOrderDetail detail) {
        dismissProcessDialog();
        // The cancel screen gets both the latest order and the cancel detail.
        CancelOrderActivity.launch(this, mOrder, detail);
    }

    @Override
    public void showOperationFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showCancelSuccess() {
        // After a cancel the order is fetched again, so the status, title and bottom view reflect
        // the new state.
        mPresenter.orderDetail(mCondition);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // A load error closes the screen after showing the message.
        finish();
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 triggers a reload. The screen then stays open with refreshed
        // data.
        if (requestCode == 10001) {
            //更新订单等状态，不需要回退
            mPresenter.orderDetail(mCondition);
        }
    }

    @Override
    public void onBackPressed() {
        // Both exit paths, back press and executeFinish, post the same refresh event before the
        // normal handling.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPR_CARPOOL_REFRESH_HOME));
        super.onBackPressed();
    }

    @Override
    public void executeFinish() {
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPR_CARPOOL_REFRESH_HOME));
        super.executeFinish();
    }

    protected void addStartMarker(CarpoolPoint pointBean) {
        LatLng latLng = new LatLng(pointBean.lat, pointBean.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getRouteOnId()));
        markerOptions.setFlat(true);
        mStartMarker = mAMap.addMarker(markerOptions);
        mStartMarker.setClickable(false);
    }

    /**
     * 添加终点标记
     *
     * @param pointBean 终点
     */
    protected void addEndMarker(CarpoolPoint pointBean) {
        LatLng latLng = new LatLng(pointBean.lat, pointBean.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(getRouteOffId()));
        markerOptions.setFlat(true);
        mEndMarker = mAMap.addMarker(markerOptions);
        // The end point is attached to its marker as the marker's object. Like the start marker,
        // it is not clickable.
        mEndMarker.setObject(pointBean);
        mEndMarker.setClickable(false);
    }

    protected void addStartTextMarker(LatLng latLng, CarpoolPoint startPoint, CarpoolPoint endPoint) {
        // Removing the previous label first means repeated calls leave one start label on the map,
        // not a stack.
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);

        TextView textView = view.findViewById(R.id.tv_bottom);
        // tv_bottom is drawn as a fake-bold 5px stroke outline, and tv_desc shows the same name
        // with its normal paint. The whole view is then turned into a marker bitmap.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        textView.setText(startPoint.pointName);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(startPoint.pointName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        // Anchor x = 1 puts the view's right edge on the point, so the label lies west of the
        // start; x = 0 puts it to the east. For example, with start lng 120.1 and end lng 120.3
        // the anchor is 0.
        if (startPoint.lng >= endPoint.lng) {//往西走
            markerOptions.anchor(1f, 0.5f);
        } else {
            markerOptions.anchor(0f, 0.5f);
        }
        // A z-index of 90 draws the labels above markers with a lower z-index.
        markerOptions.zIndex(90f);
        mStartTextMarker = mAMap.addMarker(markerOptions);
    }


    protected void addEndTextMarker(LatLng latLng, CarpoolPoint startPoint, CarpoolPoint endPoint) {
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        View view = LayoutInflater.from(this).inflate(R.layout.module_carpool_layout_marker_current_location, null, false);
        TextView textView = view.findViewById(R.id.tv_bottom);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        tp.setStrokeWidth(5);
        tp.setStyle(Paint.Style.STROKE);
        textView.setText(endPoint.pointName);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(endPoint.pointName);
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        markerOptions.setFlat(true);
        // This is the mirror of the start label rule. With start lng 120.1 and end lng 120.3 the
        // anchor is 1, so the end label lies west of the end point.
        if (startPoint.lng <= endPoint.lng) { // 往东走
            markerOptions.anchor(1f, 0.5f);
        } else {
            markerOptions.anchor(0f, 0.5f);
        }
        markerOptions.zIndex(90f);
        mEndTextMarker = mAMap.addMarker(markerOptions);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first, then each marker is removed and its field cleared.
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
        if (mStartTextMarker != null) {
            mStartTextMarker.remove();
            mStartTextMarker = null;
        }
        if (mEndTextMarker != null) {
            mEndTextMarker.remove();
            mEndTextMarker = null;
        }
        super.onDestroy();
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_CARPOOL_CANCEL_ORDER) {
            CancelOrderEvent cancelOrderEvent = (CancelOrderEvent) event.getExtra();
        }
    }
}
