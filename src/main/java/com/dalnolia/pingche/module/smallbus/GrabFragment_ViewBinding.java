/*
 * Connects GrabFragment's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each id in the source view and assigns the view with its expected
 * type; unbind clears every field and the stored target.
 */
package com.dalnolia.pingche.module.smallbus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class GrabFragment_ViewBinding implements Unbinder {
    private GrabFragment target;

    @UiThread
    public GrabFragment_ViewBinding(GrabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or its view has
        // another type, naming the field in the message.
        target.mOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'mOrderType'", TextView.class);
        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseView'", ImageView.class);
        target.mDistanceView = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceView'", TextView.class);
        target.mTypeDescView = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'mTypeDescView'", TextView.class);
        target.mMileageView = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mMileageView'", TextView.class);
        target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
        target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
        target.mCountDescView = Utils.findRequiredViewAsType(source, R.id.tv_count_desc, "field 'mCountDescView'", TextView.class);
        target.mRoadSimilarView = Utils.findRequiredViewAsType(source, R.id.tv_road_similar, "field 'mRoadSimilarView'", TextView.class);
        target.mOrderingCountView = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mOrderingCountView'", TextView.class);
        target.mGrabLayout = Utils.findRequiredViewAsType(source, R.id.layout_grab, "field 'mGrabLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GrabFragment target = this.target;
        // A second unbind throws, because the first one clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding its views after they are released.
        target.mOrderType = null;
        target.mCloseView = null;
        target.mDistanceView = null;
        target.mTypeDescView = null;
        target.mMileageView = null;
        target.mOnStationView = null;
        target.mOffStationView = null;
        target.mCountDescView = null;
        target.mRoadSimilarView = null;
        target.mOrderingCountView = null;
        target.mGrabLayout = null;
    }
}
