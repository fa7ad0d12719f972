/*
 * Shows a full-screen dialog offering a pushed carpool request to the driver, and the dialog
 * ignores the back key. onViewCreated reads the message that newInstance stored in the arguments,
 * fills the bound views with the stations, phone, price, thanks fee and time window, and wires up
 * the two buttons. Grabbing the request hands a minimal order to RouteDetailActivity as an
 * order-taking operation. Grabbing, closing and a missing message all end in doDismiss, which
 * removes the dialog and posts two EventBus events. Both show and doDismiss allow state loss, so
 * the dialog can be added or removed after the host has saved its state.
 */
package com.dalnolia.pingche.module.carpool.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.bean.apibean.PushAssignDriverMsg;
import com.dalnolia.pingche.bean.carpool.CarpoolOrder;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.dialog.ProcessDialog;
import com.dalnolia.pingche.module.carpool.enums.CarpoolOrderTypeEnum;
import com.dalnolia.pingche.module.carpool.enums.OperationType;
import com.dalnolia.pingche.module.carpool.home.lineplan.RouteDetailActivity;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.TimeUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class AssignDriverFragment extends DialogFragment {

    @BindView(R.id.btn_close)
    ImageView mCloseView;

    @BindView(R.id.tv_on_station)
    TextView mOnStationView;

    @BindView(R.id.tv_off_station)
    TextView mOffStationView;

    @BindView(R.id.tv_phone_num)
    TextView mPhoneNumView;

    @BindView(R.id.tv_order_price)
    TextView mOrderPriceView;

    @BindView(R.id.tv_order_time)
    TextView mOrderTimeView;

    @BindView(R.id.tv_thank_fee)
    TextView mThankFeeView;

    @BindView(R.id.btn_operation)
    TextView mOperationView;

    private Unbinder unbinder;
    private Dialog dialog;
    /**
     * Read from the arguments in onViewCreated; when it stays null, the dialog closes at once.
     */
    private PushAssignDriverMsg mPushReceiverMsg;
    /**
     * Created lazily by showProcessDialog and reused on later calls.
     */
    private ProcessDialog mProcessDialog;
    private String mTag;
    /**
     * Reset to false each time the view is created and checked in onResume.
     */
    private boolean isCanceled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built in onCreateDialog, or the theme and
        // no-title style are not applied.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The translucent status flag needs API 21 or later; it lets the full-height window extend
        // under the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    //全屏
    private static int getScreenHeight(Activity activity) {
        // Returns the default display's height in pixels; onStart uses it as the window height.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    // 判断状态栏高度
    private static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen status_bar_height; getIdentifier returns 0 when it is
        // missing, and the method then returns 0.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so the layout set here overrides the window size from
        // the theme.
        dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            if (dialog.getWindow() != null) {
                int dataHeight = getScreenHeight(getActivity());
                getStatusBarHeight(getContext());
                // A height of 0 falls back to MATCH_PARENT; otherwise, for example, 1920 px gives
                // setLayout(MATCH_PARENT, 1920).
                height = dataHeight == 0 ? height : dataHeight;
                dialog.getWindow().setLayout(width, height);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for KEYCODE_BACK consumes both the press and the release, so
                    // the back key never closes the dialog.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_carpool_assign_driver, container, false);
        // Kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        if(arg != null){
            // The key must match the one newInstance uses.
            mPushReceiverMsg = (PushAssignDriverMsg) arg.getSerializable("key_data");
        }
        mTag = getTag();
        isCanceled = false;
        // Without a message there is nothing to show, so the dialog closes before any view is
        // touched.
        if(mPushReceiverMsg == null){
            doDismiss();
            return;
        }
        mOnStationView.setText(mPushReceiverMsg.startPointName);
        mOffStationView.setText(mPushReceiverMsg.endPointName);
        mPhoneNumView.setText("尾号" + mPushReceiverMsg.getFormatPhoneNum4());
        // Amounts come in hundredths of a yuan; 2550 becomes 25.5 before formatting.
        mOrderPriceView.setText(NumberUtils.formatDouble(mPushReceiverMsg.orderTotalPrice / 100f) + "元");
        if(mPushReceiverMsg.thanksFee > 0){
            mThankFeeView.setVisibility(View.VISIBLE);
            String money = NumberUtils.formatDouble(mPushReceiverMsg.thanksFee / 100f);
            SpannableString ss = new SpannableString("含" + money + "元感谢费");
            ForegroundColorSpan myColor = new ForegroundColorSpan(ColorUtils.getFontRed());
            // The span covers only the amount after the leading character; if money were "5.5", it
            // would color indices 1 to 4.
            ss.setSpan(myColor, 1, money.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mThankFeeView.setText(ss);
        }else{
            mThankFeeView.setVisibility(View.GONE);
        }
        StringBuilder sb = new StringBuilder();
        // Builds "date HH:mm-HH:mm " from the earliest and latest choices, then adds a passenger
        // count for intercity carpools or a special-car marker; other types keep only the trailing
        // space.
        long earliestMills = TimeUtil.getMills(mPushReceiverMsg.chooseEarliestTime);
        long latestMills = TimeUtil.getMills(mPushReceiverMsg.chooseLatestTime);
        sb.append(TimeUtil.getFormatDate(earliestMills)).append(" ");
        sb.append(TimeUtil.getFormatTimeHHmm(earliestMills));
        sb.append("-");
        sb.append(TimeUtil.getFormatTimeHHmm(latestMills)).append(" ");
        if(mPushReceiverMsg.carpoolType == CarpoolOrderTypeEnum.INTERCITY_CARPOOL.getType()){
            sb.append(mPushReceiverMsg.passengerNum + "人");
        }
        if(mPushReceiverMsg.carpoolType == CarpoolOrderTypeEnum.SPECIAL.getType()){
            sb.append("专车");
        }

        mOrderTimeView.setText(sb.toString());
        mOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same message object that filled the views.
                grab(mPushReceiverMsg);
            }
        });
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("lgq", "onResume: " + isCanceled);
        // Closes the dialog on return to the foreground if the flag has been set.
        if(isCanceled){
            doDismiss();
        }
    }

    public void grab(PushAssignDriverMsg msg) {
        // Only the type and the request id are filled in; RouteDetailActivity gets the take-order
        // code along with this order.
        CarpoolOrder order = new CarpoolOrder();
        order.orderType = msg.carpoolType;
        order.carpoolRequestId = msg.requestId;
        RouteDetailActivity.launch(getActivity(), order, null,
                OperationType.TYPE_TAKE_ORDER);
        doDismiss();
    }

    private void doDismiss(){
        // Allowing state loss lets a dismissal after onSaveInstanceState go through; the two
        // events are posted on every path that closes the dialog.
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_ASSIGN_DRIVER_DISMISS));
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CARPOOL_ASSIGN_DRIVE));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            // Sets DialogFragment's private flags as the base show would. The lookup assumes the
            // direct superclass is DialogFragment; if a field is missing, the error is only logged
            // and the fragment is still added.
            Field mDismissed = getClass().getSuperclass().getDeclaredField("mDismissed");
            Field mShownByMe = getClass().getSuperclass().getDeclaredField("mShownByMe");
            mDismissed.setAccessible(true);
            mShownByMe.setAccessible(true);
            mDismissed.setBoolean(this, false);
            mShownByMe.setBoolean(this, true);
        }catch (NoSuchFieldException e){
            Log.d("lgq", "show: " + e.getMessage());
        }catch (IllegalAccessException e){
            Log.d("lgq", "show: " + e.getMessage());
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the host has
        // saved its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling unbind twice on the same binding throws.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static AssignDriverFragment newInstance(PushAssignDriverMsg msg) {
        // Stores the message under the key that onViewCreated reads.
        Bundle args = new Bundle();
        args.putSerializable("key_data", msg);
        AssignDriverFragment fragment = new AssignDriverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void showProcessDialog() {
        // Creates the dialog once from the current activity and shows the same instance on every
        // later call.
        if (mProcessDialog == null) {
            mProcessDialog = ProcessDialog.create(getActivity());
        }
        mProcessDialog.show();
    }

    protected void dismissProcessDialog() {
        // Does nothing when showProcessDialog has never been called.
        if (mProcessDialog != null) mProcessDialog.dismiss();
    }
}
