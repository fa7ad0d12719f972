/*
 * Shows a full-screen, title-less dialog offering a pushed ride order for the driver to grab. A
 * factory packs the order message and a location into arguments; onViewCreated reads them back,
 * fills the views with coloured spans on the numbers, and starts an 18-second timer whose ticks
 * drive showCountDown. The button is disabled for three seconds, then a tap during the next
 * fifteen sends the grab request. The request result, the close button and the timer running out
 * all dismiss the dialog and post EventBus events. onDismiss and onDestroyView release both the
 * timer and the request subscriptions.
 */
package com.dalnolia.pingche.module.smallbus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.Toost;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bean.apibean.PushGrabMsg;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.dialog.ProcessDialog;
import com.dalnolia.pingche.module.smallbus.enums.GrabTypeEnum;
import com.dalnolia.pingche.module.smallbus.wait.NewArrivalActivity;
import com.dalnolia.pingche.module.tts.TTs;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.smallbus.body.GrabBody;
import com.dalnolia.pingche.utils.ColorUtils;
import com.dalnolia.pingche.utils.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GrabFragment extends DialogFragment {
    @BindView(R.id.tv_order_type)
    TextView mOrderType;
    @BindView(R.id.btn_close)
    ImageView mCloseView;
    @BindView(R.id.tv_distance)
    TextView mDistanceView;
    @BindView(R.id.tv_type_desc)
    TextView mTypeDescView;
    @BindView(R.id.tv_mileage)
    TextView mMileageView;
    @BindView(R.id.tv_on_station)
    TextView mOnStationView;
    @BindView(R.id.tv_off_station)
    TextView mOffStationView;
    @BindView(R.id.tv_count_desc)
    TextView mCountDescView;
    @BindView(R.id.tv_road_similar)
    TextView mRoadSimilarView;
    @BindView(R.id.tv_count_down)
    TextView mOrderingCountView;
    @BindView(R.id.layout_grab)
    FrameLayout mGrabLayout;

    /**
     * Subscriptions for the grab request and the countdown; each is disposed and set to null by
     * its own helper so a new one can replace it.
     */
    private Disposable mGrabDisposable;
    private Disposable mCountDownDisposable;
    //记录 TAG
    private String mTag;
    /**
     * Progress indicator shown while the grab request runs; created on first use and reused.
     */
    private ProcessDialog mProcessDialog;
    private PushGrabMsg mPushReceiverMsg;
    private LatLng mLatLng;
    //框是否被取消
    private boolean isCanceled = false;
    /**
     * Fetched again from getDialog before each use rather than relied on between calls.
     */
    private android.app.Dialog dialog;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the app's DialogFragment theme; setStyle only takes effect before the
        // dialog is created, hence onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the status bar translucent so the window can extend beneath it; the flag needs
            // API 21, hence the version check.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置状态栏透明
        }
        return dialog;
    }

    /**
     * 获得屏幕高度
     *
     * @param outContext
     * @return
     */
    private static int getScreenHeight(Activity outContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        outContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获得状态栏高度
     *
     * @param context
     * @return
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform status bar dimension by name; getIdentifier returns 0 when it is
        // absent, which yields a height of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dialog.getWindow() != null) {
                int screenHeight = getScreenHeight(getActivity());
                getStatusBarHeight(getContext());

                // Full width and the screen height in pixels, falling back to MATCH_PARENT if the
                // height reads 0.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        screenHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenHeight);

            }
            // Returning true for the back key consumes it, so back does not close the dialog;
            // other keys return false and pass on.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }

    }

    // 创建dialog显示的view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_receive_order, container, false);
        // Binds the @BindView fields; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("GrabFragment", "onViewCreated: ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys match those written by newInstance; a missing bundle leaves the message null
            // and the dialog is dismissed below.
            mPushReceiverMsg = (PushGrabMsg) bundle.getSerializable("key_data");
            mLatLng = bundle.getParcelable("key_location");
        }
        // Tag passed to show; showOrderSuccess compares it with NewArrivalActivity's class name.
        mTag = getTag();
        // Clears a timeout left from an earlier showing of this instance, which onResume would
        // otherwise act on.
        isCanceled = false;
        // Without an order nothing is shown: the dialog closes before any listener or timer is
        // set.
        if (mPushReceiverMsg == null) {
            dismiss();
            return;
        }
        //预约 实时
        if (mPushReceiverMsg.appointmentType == 1)
            mOrderType.setText("实时订单");
        if (mPushReceiverMsg.appointmentType == 2)
            mOrderType.setText("预约订单");
        String s = mPushReceiverMsg.getDistance() + "公里";
        SpannableString spannable = new SpannableString(s);
        // Colours only the number, which starts at index 0: for a distance of "3.2" the span
        // covers 0 to 3, leaving the unit plain.
        spannable.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()),
                0, mPushReceiverMsg.getDistance().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDistanceView.setText(spannable);

        mOnStationView.setText(mPushReceiverMsg.startStopName);
        mOffStationView.setText(mPushReceiverMsg.endStopName);

        StringBuilder sb1 = new StringBuilder();
        // s1 stays empty for a type that is neither carpool nor special; the offsets below still
        // hold because they start from s1.length().
        if (mPushReceiverMsg.orderType == GrabTypeEnum.CARPOOL.getType()) {
            sb1.append("拼车" + mPushReceiverMsg.passengerNum + "人，");
        }
        if (mPushReceiverMsg.orderType == GrabTypeEnum.SPECIAL.getType()) {
            sb1.append("专车，");
        }
        String s1 = sb1.toString();
        String s2 = "全程" + mPushReceiverMsg.getRoadLength() + "公里，";
        String s3 = "车费" + mPushReceiverMsg.getFare() + "元";
        SpannableString spannable2 = new SpannableString(s1 + s2 + s3);
        // The +2 skips the two-character prefix of s2 so only the road length is red: with s1 =
        // "拼车3人，" (5 chars) and a length of "12.5", the span runs from 7 to 11.
        spannable2.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red_FF502E)),
                s1.length() + 2, s1.length() + 2 + mPushReceiverMsg.getRoadLength().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same for the fare: it begins after s1, s2 and the two-character fare prefix.
        spannable2.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red_FF502E)),
                s1.length() + s2.length() + 2, s1.length() + s2.length() + 2 + mPushReceiverMsg.getFare().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMileageView.setText(spannable2);

        // INVISIBLE rather than GONE keeps the row's space when no similarity value is sent.
        if (TextUtils.isEmpty(mPushReceiverMsg.roadSimilar)) {
            mRoadSimilarView.setVisibility(View.INVISIBLE);
        } else {
            mRoadSimilarView.setVisibility(View.VISIBLE);
            String s4 = "顺路度" + mPushReceiverMsg.getRoadSimilar();
            SpannableString spannable4 = new SpannableString(s4);
            // Starts at 3 to skip the three-character label and colour only the value.
            spannable4.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red_FF502E)), 3, s4.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRoadSimilarView.setText(spannable4);
        }

        mGrabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown first so the timer cannot dismiss the dialog while the
                // request is pending.
                disposable();
                grab(mPushReceiverMsg);
            }
        });

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });

        // Stays disabled until the first timer tick, delivered asynchronously on the main thread,
        // applies the countdown state.
        mGrabLayout.setEnabled(false);
        countDown();
    }

    //倒计时
    public void disposable() {

        // The null check and reset make repeated calls do nothing, since the timer, the grab click
        // and lifecycle callbacks all call this.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Maps seconds left, 18 down to 0, to three phases: above 15 the button is disabled and shows
     * second - 15 (18 gives 3); from 15 to 1 it is enabled and shows the seconds left; 0 marks the
     * order expired and closes the dialog.
     */
    private void showCountDown(int second) {
        if (second > 15) {
            mGrabLayout.setEnabled(false);
            mCountDescView.setText("准备抢单");
            mOrderingCountView.setText("(" + (second - 15) + "秒)");
        } else if (second > 0) {
            mGrabLayout.setEnabled(true);
            mCountDescView.setText("抢单");
            mOrderingCountView.setText("(" + second + "秒)");
        } else {
            mGrabLayout.setEnabled(true);
            // Recorded so onResume closes the dialog if the fragment returns to the foreground
            // after expiry.
            isCanceled = true;
            disposable();
            doDismiss();
        }
    }

    public void countDown() {

        disposable();
        // Emits 0, 1, 2, ... once a second starting immediately on the computation scheduler,
        // handled on the main thread; ticks arriving while the main thread lags are dropped.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Seconds left out of 18, clamped at 0: tick 3 gives 15, tick 18 or later
                    // gives 0.
                    int second = (int) (18 - aLong);
                    second = second < 0 ? 0 : second;
                    showCountDown(second);
                }, throwable -> {
                    Log.d("GrabFragment", "accept: " + throwable.getMessage());
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("GrabFragment", "onResume: " + isCanceled);
        // A dialog whose timer ran out is closed again when the fragment resumes.
        if (isCanceled) {
            dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    }

    public void disposableGrab() {

        // Disposing stops delivery of an in-flight result; the null check makes repeated calls
        // harmless.
        if (mGrabDisposable != null) {
            mGrabDisposable.dispose();
            mGrabDisposable = null;
        }
    }

    public void grab(PushGrabMsg receiverMsg) {
        // One request at a time: any earlier one is disposed before the new one starts.
        disposableGrab();
        showProcessDialog();
        GrabBody body = new GrabBody();
        body.ticketId = receiverMsg.ticketId;
        // The request names the order's ticket and the driver id held by the App singleton.
        body.driverId = App.getInstance().getDriverId();
        mGrabDisposable = SmallBusApi.getLineApi()
                .grab(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    // A non-success response and an error both go to showOrderFailed, the error
                    // with a message from ExceptionUtil.
                    if(apiResult.isSuccess()){
                        showOrderSuccess();
                    }else {
                        showOrderFailed("抢单未成功");
                    }
                }, throwable -> {
                    showOrderFailed(ExceptionUtil.getMessage(throwable));
                });
    }

    private void doDismiss() {
        disposable();
        TTs.getInstance().stopSpeak();
        // Posts TYPE_GRAP_DISMISS before closing and TYPE_GRAB after it, and stops any speech
        // first.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GRAP_DISMISS));
        dialog = getDialog();
        if (dialog != null) {
            Log.d("GrabFragment", "dismiss: ");
            dialog.dismiss();
        } else {
            Log.d("GrabFragment", "dismiss == null ");
        }
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GRAB));
    }

    /**
     * 抢单失败
     */
    public void showOrderFailed(String message) {
        // Same close sequence as doDismiss, plus ending the request, a toast, a spoken notice and
        // hiding the progress dialog.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GRAP_DISMISS));
        disposableGrab();
        Toost.message(message);
        TTs.getInstance().stopSpeak();
        TTs.getInstance().speakText("抢单未成功");
        dismissProcessDialog();
        dialog = getDialog();
        if (dialog != null)
            dialog.dismiss();
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GRAB));
    }

    /**
     * 抢单成功
     */
    private void showOrderSuccess() {
        // Unlike the failure path, no TYPE_GRAB event is posted.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_GRAP_DISMISS));
        disposableGrab();
        Toost.message("抢单成功");
        TTs.getInstance().stopSpeak();
        TTs.getInstance().speakText("抢单成功");
        dismissProcessDialog();
        dialog = getDialog();
        if (dialog != null)
            dialog.dismiss();
        // Opens SmallBusHomeActivity only when the fragment was shown with a non-empty tag other
        // than NewArrivalActivity's class name.
        if (!TextUtils.isEmpty(mTag) && !mTag.equals(NewArrivalActivity.class.getName()))
            SmallBusHomeActivity.launch(this.getActivity(), "grab");
    }

    @Override
    public void show(FragmentManager manager, String tagName) {
        try {
            // When the runtime class is GrabFragment, getSuperclass is DialogFragment; setting its
            // private mDismissed and mShownByMe flags mirrors the state its own show would set.
            Field dismissed = this.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field shownByMe = this.getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shownByMe.setAccessible(true);
            dismissed.setBoolean(this, false);
            shownByMe.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            Log.d("GrabFragment", "show: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("GrabFragment", "show: " + e.getMessage());
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tagName);
        // Unlike commit, commitAllowingStateLoss does not throw when the host state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called when the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("GrabFragment", "onDismiss: ");
        // Both subscriptions end here as well as in onDestroyView; repeated disposal does nothing.
        disposable();
        disposableGrab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable();
        disposableGrab();
        // Unbinding clears the bound view fields; the null check covers a view that was never
        // created.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Packs the order and location under the keys onViewCreated reads back.
     */
    public static GrabFragment newInstance(PushGrabMsg data, LatLng location) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", data);
        bundle.putParcelable("key_location", location);
        GrabFragment newArrivalFragment = new GrabFragment();
        newArrivalFragment.setArguments(bundle);
        return newArrivalFragment;
    }

    //显示 progressDialog
    protected void showProcessDialog() {
        // Created lazily from the host activity and kept for later calls.
        if (mProcessDialog == null) {
            mProcessDialog = ProcessDialog.create(getActivity());
        }
        mProcessDialog.show();
    }

    //隐藏 progressDialog
    protected void dismissProcessDialog() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
        }
    }
}
