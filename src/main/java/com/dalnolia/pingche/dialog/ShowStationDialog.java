/*
 * Builds a side dialog 250 dp wide that lists stations, with a centered title on the sub-header
 * toolbar and the rows drawn by StationAdapter. A touch interceptor on the list watches each
 * gesture and closes the dialog when the finger drags right by more than the system touch slop.
 * Callers open and close it with show() and dismiss(), attach row clicks through
 * setOnItemClickListener, and read the current rows back with getItems().
 */
package com.dalnolia.pingche.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.SideDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.localbean.Station;
import com.dalnolia.pingche.dialog.adapter.StationAdapter;
import com.dalnolia.pingche.utils.CommonUtils;

import java.util.List;

public class ShowStationDialog {

    private DialogPlus mDialog;
    private SideDialog mSideDialog;
    private StationAdapter mAdapter;

    private LinearLayout mRoot;
    private Toolbar mSubHeader;
    /**
     * X of the last ACTION_DOWN on the list, used as the baseline for measuring a horizontal drag;
     * dismiss() resets it to 0.
     */
    private float mX;
    private float mY;

    public ShowStationDialog(Context context, List<Station> data) {
        this(context, data, null);
    }

    public ShowStationDialog(final Context context, List<Station> data, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        // 250 dp is converted to pixels for the screen density, so the panel keeps the same
        // physical width on every device.
        int width = AndroidUtils.dp2px(context, 250);
        mSideDialog = new SideDialog.Builder(context)
                .content(R.layout.dialog_content_station)
                .width(width)
                .build();
        mDialog = mSideDialog.getDialog();
        // The views are looked up on the DialogPlus held by the SideDialog, so
        // dialog_content_station must contain the root, sub_header and list ids.
        mRoot = (LinearLayout) mDialog.findViewById(R.id.root);
        mSubHeader = (Toolbar) mDialog.findViewById(R.id.sub_header);
        CommonUtils.requestStatusBarLightForDialog(mDialog, mRoot, true);
        UIUtil.setCenterTitle(mSubHeader, "站点列表");
        RecyclerView mList = (RecyclerView) mDialog.findViewById(R.id.list);
        // A rightward swipe on the list closes the side dialog
        mList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mX = event.getX();
                        mY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // distance is truncated to whole pixels and measured from the down point;
                        // with a slop of 24, a down at x=100 and a move to x=130 gives 30, which
                        // dismisses, while a move to x=80 gives -20 and is ignored.
                        int space = ViewConfiguration.get(context).getScaledTouchSlop();
                        int distance = (int) (x - mX);
                        // A rightward move beyond the touch slop dismisses.
                        if (distance > 0 && distance > space) {
                            dismiss();
                        }
                        break;
                }
                // Returning false means the listener never takes over the gesture, so the list
                // still scrolls and its rows still get their clicks.
                return false;
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new StationAdapter(data);
        mList.setAdapter(mAdapter);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Clearing the stored coordinates means the next gesture measures only from its own
        // ACTION_DOWN.
        mX = 0;
        mY = 0;
        mDialog.dismiss();
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mAdapter.setOnRecyclerViewItemClickListener(listener);
    }

    /**
     * Returns the list held by the adapter, so it reflects whatever data the adapter currently
     * shows.
     */
    public List<Station> getItems() {
        return mAdapter.getData();
    }
}
