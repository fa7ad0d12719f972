// Stands in for AMap's AMap, the map of a MapView or AMapNaviView. It draws nothing: it keeps the
// markers, polylines and polygons added (public lists), the camera and the listeners; calls the
// map-loaded listener after the view's first layout, the camera listener after each camera move and
// the touch listener for touches on the view; and, with my-location enabled, reports the device's
// position (AMapLocationClient) to the my-location listener, moving the camera to it as the
// MyLocationStyle type says.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    /** AMap's initial camera: central Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    /**
     * Here the marker click listener is only kept and nothing calls it, whereas AMap calls it when
     * a marker is tapped.
     */
    public OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    public AMap(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                v.post(() -> {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                });
            }
        });
        view.setOnTouchListener((v, event) -> {
            if (mapTouchListener != null) {
                mapTouchListener.onTouch(event);
            }
            // Here touches are always consumed and never move the camera, whereas in AMap pan and
            // zoom gestures move it.
            return true;
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        final CameraPosition position = camera;
        // Here each move gives the camera listener exactly one onCameraChange and one
        // onCameraChangeFinish, posted to the view, whereas AMap calls onCameraChange repeatedly
        // while the camera is moving.
        view.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // Here the camera jumps at once, as moveCamera does, whereas AMap animates the move.
        moveCamera(update);
    }

    /** The custom style, its switch and the centre point only change how a map is drawn. */
    public void setCustomMapStylePath(String path) {
    }

    public void setMapCustomEnable(boolean enable) {
    }

    public void setPointToCenter(int x, int y) {
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (!enabled) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        final AMapLocationClient client = new AMapLocationClient(view.getContext());
        client.setLocationOption(option);
        client.setLocationListener(location -> onMyLocation(client, location));
        locationClient = client;
        client.startLocation();
    }

    private void onMyLocation(AMapLocationClient client, AMapLocation location) {
        int type = myLocationStyle.getMyLocationType();
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // Here every type other than LOCATION_ROTATE_NO_CENTER moves the camera, so AMap types
            // that leave the camera where it is, such as LOCATION_TYPE_SHOW or the other NO_CENTER
            // types, would still move it.
            if (type != MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER) {
                moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
            if (type == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                client.stopLocation();
            }
        }
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }
}
