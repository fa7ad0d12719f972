/*
 * Collapsible header panel that shows a line plan's passenger counts, verification code and next
 * station, and can expand a list of stations. initView inflates the layout and makes the stretch
 * icon and the station row clickable. When the list is hidden, tapping the station row sets
 * mIsShowStation and asks the INextStationListener for stations. The stations come back through
 * setStationSuccess, which sizes the RecyclerView and animates it open only if that flag is still
 * set.
 */
package com.dalnolia.pingche.module.smallbus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.LinePlan;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.dialog.adapter.StationAdapter;
import com.dalnolia.pingche.module.listener.INextStationListener;
import com.dalnolia.pingche.utils.AnimationUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mLlUp;
    private ImageView mUpAndDown;
    private RelativeLayout mLayoutStation;
    private RecyclerView mRecyclerView;
    private List<Station> mStations = new ArrayList<>();
    private StationAdapter mAdapter;
    private TextView mOffCount;
    private TextView mOnCount;
    private TextView mCarCount;
    private TextView mVerifyCode;
    private TextView mNextStation;
    private INextStationListener mListener;
    private Context mContext;
    /**
     * True from a tap that asks for stations until a tap that collapses the list. A station reply
     * that arrives while it is false is loaded into the adapter but not expanded.
     */
    private boolean mIsShowStation = false;

    public void setListener(INextStationListener listener) {
        this.mListener = listener;
    }

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.module_home_header, this);
        mLlUp = (LinearLayout) findViewById(R.id.ll_up);
        mOffCount = (TextView) findViewById(R.id.tv_off_count);
        mOnCount = (TextView) findViewById(R.id.tv_on_count);
        mCarCount = (TextView) findViewById(R.id.tv_car_count);
        mVerifyCode = (TextView) findViewById(R.id.tv_verify_code);
        mNextStation = (TextView) findViewById(R.id.tv_next_station);
        mUpAndDown = (ImageView) findViewById(R.id.iv_stretch);
        mLayoutStation = (RelativeLayout) findViewById(R.id.layout_station);
        mUpAndDown.setOnClickListener(this);
        mLayoutStation.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new StationAdapter(mStations);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(ToolBarUtils.getStationEmptyView(LayoutInflater.from(mContext), mRecyclerView, "暂无下一站信息，请耐心等待呼叫~"));
    }

    public void setHeaderInfo(LinePlan plan) {
        setVisibility(View.GONE);
        if (plan != null) {
            setVisibility(View.GONE);
            updatePassengerInfo(plan);
            mVerifyCode.setText("验证码：" + plan.code);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Negative counts show as "0", not as a negative number: willGetOffNum -1 shows "0" and 3
     * shows "3". A null or empty station name falls back to the placeholder text. plan must be
     * non-null.
     */
    public void updatePassengerInfo(LinePlan plan) {
        if (plan.willGetOffNum >= 0) {
            mOffCount.setText(plan.willGetOffNum + "");
        } else {
            mOffCount.setText("0");
        }
        if (plan.willGoOnNum >= 0) {
            mOnCount.setText(plan.willGoOnNum + "");
        } else {
            mOnCount.setText("0");
        }
        if (plan.passengersNum >= 0) {
            mCarCount.setText(plan.passengersNum + "");
        } else {
            mCarCount.setText("0");
        }

        if (!TextUtils.isEmpty(plan.nextStationName)) {
            mNextStation.setText("下一站：" + plan.nextStationName);
        } else {
            mNextStation.setText("下一站：暂无");
        }
    }

    /**
     * Collapses the list from its current height and does nothing when the list is not visible. It
     * leaves mIsShowStation unchanged.
     */
    public void setInVisilble() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            AnimationUtil.disappear(mRecyclerView, mRecyclerView.getHeight());
        }
    }

    /**
     * Each row is given 40dp and the list is capped at 5 rows (200dp); an empty list gets a fixed
     * 60dp. For example, 3 stations give 120dp, and 8 stations give 200dp and scroll inside the
     * list. Only the capped case and the empty case write the height into the layout params; for 1
     * to 5 stations the height is only passed to the animation.
     */
    public void setStationSuccess(List<Station> stations) {
        int endHeight = 0;
        if (stations.size() > 0) {
            if (stations.size() > 5) {
                int maxHeight = AndroidUtils.dp2px(mContext, 40) * 5;
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                layoutParams.height = maxHeight;
                endHeight = layoutParams.height;
                mRecyclerView.setLayoutParams(layoutParams);
            } else {
                endHeight = AndroidUtils.dp2px(mContext, 40) * stations.size();
            }
            mAdapter.resetData(stations);
        } else {
            int minHeight = AndroidUtils.dp2px(mContext, 60);
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.height = minHeight;
            endHeight = layoutParams.height;
            mRecyclerView.setLayoutParams(layoutParams);
            mAdapter.resetData(stations);
        }
        // Expands the list only if the user's last tap on the station row asked for it.
        if (mIsShowStation) {
            AnimationUtil.show(mRecyclerView, endHeight);
        }
    }

    @Override
    public void onClick(View v) {
        // When the icon is selected, the upper block is collapsed. A tap then expands the block
        // back to a fixed 110dp; otherwise the tap collapses it from its current height.
        if (v.getId() == R.id.iv_stretch) {
            if (mUpAndDown.isSelected()) {
                mUpAndDown.setSelected(false);
                AnimationUtil.show(mLlUp, AndroidUtils.dp2px(mContext, 110));
            } else {
                mUpAndDown.setSelected(true);
                AnimationUtil.disappear(mLlUp, mLlUp.getHeight());
            }
        }

        if (v.getId() == R.id.layout_station) {
            // A visible list is collapsed and the flag cleared. For a hidden list the flag is set
            // first, so the later setStationSuccess call expands the list, and then the listener
            // is asked to load stations. mListener must be set by this point.
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mIsShowStation = false;
                AnimationUtil.disappear(mRecyclerView, mRecyclerView.getHeight());
            } else {
                mIsShowStation = true;
                mListener.showStation();
            }

        }
    }
}
