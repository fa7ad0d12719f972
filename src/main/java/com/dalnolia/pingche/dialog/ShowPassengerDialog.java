/*
 * Shows a side panel, 250dp wide with a centered title, that lists passengers through
 * PassengerAdapter. A touch listener on the list watches each gesture without taking it over: it
 * stores where the finger went down and closes the panel once the finger moves right past the
 * system touch slop. show and dismiss forward to the panel, and dismiss also clears the stored
 * start point.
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
import com.dalnolia.pingche.bean.apibean.Passenger;
import com.dalnolia.pingche.dialog.adapter.PassengerAdapter;
import com.dalnolia.pingche.utils.CommonUtils;

import java.util.List;

public class ShowPassengerDialog {

    private SideDialog mSideDialog;
    private DialogPlus mDialog;
    private PassengerAdapter mAdapter;
    private Toolbar mSubHeader;
    private LinearLayout mRoot;
    private float mX;
    private float mY;

    public ShowPassengerDialog(Context context, List<Passenger> items) {
        this(context, items, null);
    }

    public ShowPassengerDialog(final Context context, List<Passenger> items, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mSideDialog = new SideDialog.Builder(context)
                .content(R.layout.dialog_content_station)
                .width(AndroidUtils.dp2px(context, 250))
                .build();
        mDialog = mSideDialog.getDialog();
        mRoot = (LinearLayout) mDialog.findViewById(R.id.root);
        mSubHeader = (Toolbar) mDialog.findViewById(R.id.sub_header);
        CommonUtils.requestStatusBarLightForDialog(mDialog, mRoot, true);
        UIUtil.setCenterTitle(mSubHeader, "乘车人信息");
        RecyclerView list = (RecyclerView) mDialog.findViewById(R.id.list);
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                // getAction is compared without masking, so a second finger's pointer events match
                // neither case and are ignored.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mX = event.getX();
                        mY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // a rightward swipe beyond the touch slop closes the side dialog
                        int scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                        // Only horizontal travel counts. With a slop of 16px and a down at x=100,
                        // a move to x=120 gives dx=20 and dismisses, a move to x=110 gives 10 and
                        // does not, and any leftward move gives a negative dx.
                        int dx = (int) (x - mX);
                        if (dx > 0 && dx > scaledTouchSlop) {
                            dismiss();
                        }
                        break;
                }
                // Returning false never claims the gesture, so the list still scrolls and its rows
                // still get clicks.
                return false;
            }
        });
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PassengerAdapter(items);
        list.setAdapter(mAdapter);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // After this reset, later moves in the same gesture measure from x=0, so any move past the
        // slop calls dismiss again.
        mX = 0;
        mY = 0;
        mDialog.dismiss();
    }

    /**
     * Registers for clicks on child views inside passenger rows, not for whole-row clicks.
     */
    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener listener) {
        mAdapter.setOnRecyclerViewItemChildClickListener(listener);
    }

    public List<Passenger> getItems() {
        return mAdapter.getData();
    }
}
