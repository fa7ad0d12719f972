/*
 * Turn-by-turn banner for AMap navigation showing the distance to the next road, its name, lane
 * guidance and a turn icon. The host passes values from navigation callbacks into the setters.
 * setNaviView registers the embedded NextTurnTipView with an AMapNaviView through
 * setLazyNextTurnTipView.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.utils.NaviUtil;

public class NaviView  extends LinearLayout{
    private Context mContext;
    private TextView mNextRoadDistanceView;
    private TextView mNextRoadNameView;
    private DriveWayView mDriveWayView;
    private NextTurnTipView mNextTurnTipView;

    public NaviView(Context context) {
        this(context,null);
    }

    public NaviView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.layout_view_navi,this);
        mNextRoadDistanceView = (TextView) findViewById(R.id.tv_next_road_distance);
        mNextRoadNameView = (TextView) findViewById(R.id.tv_next_road_name);
        mNextTurnTipView = (NextTurnTipView) findViewById(R.id.next_turn_tip_view);
        mDriveWayView = (DriveWayView) findViewById(R.id.driver_way_view);
    }

    /**
     * Renders lane guidance from the given lane info.
     */
    public void setDriveWayView(AMapLaneInfo laneInfo){
        mDriveWayView.loadDriveWayBitmap(laneInfo);
    }

    public void setIconType(int iconType){
        mNextTurnTipView.setIconType(iconType);
    }

    /**
     * Only the numeric part is enlarged to 32dp, and the unit keeps the view's own text size. The
     * span covers [0, dis.length()), which relies on the value coming before the unit in the text.
     */
    public void setDistance(int distance){
        String dis = NaviUtil.getValue( distance);
        String impost = NaviUtil.getUnit(distance);
        String info = dis + impost;
        Spannable wordToSpan = new SpannableString(info);
        wordToSpan.setSpan(new AbsoluteSizeSpan(32,true), 0, dis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNextRoadDistanceView.setText(wordToSpan);
    }

    public void setNextRoadName(String nextRoadName) {
        mNextRoadNameView.setText(nextRoadName);
    }

    public void setNaviView(AMapNaviView naviView){
        naviView.setLazyNextTurnTipView(mNextTurnTipView);
    }

}
