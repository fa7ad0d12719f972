package com.dalnolia.pingche.module.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.UIUtil;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.PermissionActivity;
import com.dalnolia.pingche.bus.EventType;
import com.dalnolia.pingche.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends PermissionActivity implements QRCodeView.Delegate {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    @BindView(R.id.flashlight_button)
    TextView mFlashView;
    /**
     * Same object as mZXingView, held as the QRCodeView interface; it is set in initData and
     * nulled in onDestroy, which is why onStop and onDestroy check it for null.
     */
    private QRCodeView mQrCodeView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ScanActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_scan;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "扫码选车";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //状态栏黑色
        ToolBarUtils.requestStatusBarLight(this, false, Color.BLACK);
        //标题相关
        TextView titleView = UIUtil.setCenterTitle(mToolbar, getPageTitle());
        // Title in white at alpha 0x4d, about 30% opaque, with its size applied in pixels from the
        // 18 dimension resource.
        titleView.setTextColor(0x4dFFFFFF);
        titleView.getPaint().setFakeBoldText(false);
        float textSize = App.getInstance().getResources().getDimension(R.dimen
                .text_size_18);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //标题栏返回按钮
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mQrCodeView = mZXingView;
        mQrCodeView.setDelegate(this);
    }

    @OnClick(R.id.flashlight_button)
    public void onClick(View view) {
        if (view.getId() == R.id.flashlight_button) {
            String flashText = mFlashView.getText().toString();
            // flashText is read once before both tests, so after the first branch relabels the
            // button the second test still sees the old text and does not turn the light straight
            // back off.
            if (flashText.equals("打开手电筒")) {
                mQrCodeView.openFlashlight();
                mFlashView.setText("关闭手电筒");
            }
            if (flashText.equals("关闭手电筒")) {
                mQrCodeView.closeFlashlight();
                mFlashView.setText("打开手电筒");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting here pairs with stopCamera in onStop, so the camera restarts each time the
        // screen comes back into view.
        showMediaSelectWithCheck(null, 0);
    }

    @Override
    public void showMediaSelectWithCheck(Bundle data, int rCode) {
        super.showMediaSelectWithCheck(data, rCode);
        // After the base call, the preview starts and then spotting, which is what leads to the
        // success or camera-error callbacks.
        mQrCodeView.startCamera();
        mQrCodeView.startSpot();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("lgq", "onScanQRCodeSuccess:" + result);
        // Surrounding whitespace is trimmed first, so a code with a trailing newline still
        // matches.
        parser(result.trim());
    }

    /**
     * 解析二维码结果，成功就发送车牌号事件
     *
     * @param result uplus://driver/bus?busNo=...
     */
    private void parser(String result) {
        Uri uri = Uri.parse(result);
        String schem = uri.getScheme();
        Log.d("lgq", "parser:" + schem + "uplus".equals(schem));
        // Text without a scheme, such as a bare number, parses to a null scheme and is rejected
        // here.
        if (TextUtils.isEmpty(schem) || !schem.trim().equals("uplus")) {
            toastMsg("您扫描的不是车牌号，请再试一次！");
            finish();
        } else {
            String host = uri.getHost();
            // A uplus link without a host (such as "uplus:bus") has a null host.
            switch (host == null ? "" : host) {
                case "driver":
                    String path = uri.getEncodedPath();
                    // Only "/bus" is accepted.
                    if ("/bus".equals(path)) {
                        // getQueryParameter returns the decoded value, or null when busNo is
                        // absent; the event is posted either way.
                        String value = uri.getQueryParameter("busNo");
                        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SCAN_RESULT,
                                value));
                        finish();
                    } else {
                        toastMsg("您扫描的不是车牌号，请再试一次！");
                        finish();
                    }
                    break;
                default:
                    toastMsg("您扫描的不是车牌号，请再试一次！");
                    finish();
                    break;
            }
        }

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    /**
     * If the camera cannot be opened, scanning cannot proceed, so the screen closes after the
     * toast.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        toastMsg("初始化扫码错误，请再试一次！");
        finish();
    }

    @Override
    public void onStop() {
        if (mQrCodeView != null) {
            mQrCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mQrCodeView != null) {
            // The scanner view is released before the base teardown, and the fields are cleared
            // afterwards so nothing keeps the view after destroy.
            mQrCodeView.onDestroy();
        }
        super.onDestroy();
        mQrCodeView = null;
        mZXingView = null;
    }
}
