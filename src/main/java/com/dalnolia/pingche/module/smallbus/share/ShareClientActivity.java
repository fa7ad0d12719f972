/*
 * Shows the driver's passenger-invite page. initData builds an invite URL from the driver id and a
 * name derived from the stored driver name, then renders that URL as two QR code bitmaps off the
 * main thread: one goes into the visible iv_qrcode view and one into iv_share_qrcode inside the
 * share layout. The save button goes through PermissionActivity's storage check, and the
 * overridden showWriteStorage snapshots the share layout into the gallery. The two share buttons
 * send the same URL to SocialShare with a fixed title, text and image. mUrl is written only in
 * initData and read by share, so sharing depends on initData having run.
 */
package com.dalnolia.pingche.module.smallbus.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.Constants;
import com.dalnolia.pingche.base.PermissionActivity;
import com.dalnolia.pingche.dialog.share.ShareModel;
import com.dalnolia.pingche.dialog.share.ShareTypeEnum;
import com.dalnolia.pingche.dialog.share.SocialShare;
import com.dalnolia.pingche.module.smallbus.invite.InviteRecordActivity;
import com.dalnolia.pingche.utils.BitmapUtil;
import com.dalnolia.pingche.utils.NameUtil;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ShareClientActivity extends PermissionActivity {
    @BindView(R.id.layout_share)
    RelativeLayout mShareLayout;
    @BindView(R.id.iv_qrcode)
    ImageView mQrCodeView;
    @BindView(R.id.iv_share_qrcode)
    ImageView mShareQrCodeView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Full invite link, assigned once in initData and used as the share URL; it stays null until
     * initData runs.
     */
    private String mUrl;

    /**
     * Starts the screen with no extras; everything shown is read from App's stored driver data.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShareClientActivity.class));
    }

    @Override
    public String getClassName() {
        return ShareClientActivity.class.getName();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // TextUtils.isEmpty treats null and "" alike, so a missing name sends an empty driverName
        // parameter instead of a bare suffix. Otherwise the parameter is NameUtil.getLastName of
        // the name followed by a fixed suffix.
        String driverName = App.getInstance().getDriverName();
        if (!TextUtils.isEmpty(driverName)) {
            driverName = NameUtil.getLastName(driverName) + "司机";
        } else {
            driverName = "";
        }
        // The path already ends in "?", so the parameter string appended below begins directly
        // with its first key.
        mUrl = Constants.H5_HOST + "uplus-h5/uplus-invite-passenger?";
        // Example: with driver id 42 and derived name X, params is
        // "inviterRole=2&parentUserId=42&driverName=X", appended as-is with no encoding step.
        String params = "inviterRole=2&parentUserId=" + App.getInstance().getDriverId()
                + "&driverName=" + driverName;
        mUrl = mUrl + params;
        // Both QR codes encode the same URL in independent async chains, so either image may
        // appear first.
        createQRCode(mUrl);
        createShareQRCode(mUrl);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "邀请乘客";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_share_client_ui;
    }

    /**
     * ButterKnife binds this handler to four ids, each mapped to one action; any other id falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.btn_save, R.id.layout_invite_record, R.id.btn_share_weixin, R.id.btn_share_circle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                showWriteStorageWithCheck();
                break;
            case R.id.layout_invite_record:
                InviteRecordActivity.launch(this);
                break;
            case R.id.btn_share_weixin:
                share(ShareTypeEnum.FRIENDS);
                break;
            case R.id.btn_share_circle:
                share(ShareTypeEnum.CIRCLE);
                break;
        }
    }

    /**
     * Builds a new ShareModel on each tap with fixed title, content and image plus mUrl. At most
     * one branch runs: FRIENDS and CIRCLE each pick their SocialShare call, and any other type
     * builds the model but sends nothing.
     */
    private void share(ShareTypeEnum shareType) {
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle("Hi，邀你使用优点出行，我送你，去哪都行！");
        shareModel.setContent("拼车出行，就选优点出行，实惠、舒服、便捷");
        shareModel.setShareUrl(mUrl);
        shareModel.setImageUrl("http://oss.rideshare.example/bus/busImage/de2b66ce-dc4d-4948-aa7a-92ccacb02a57.jpg");

        if (shareType == ShareTypeEnum.FRIENDS) {
            SocialShare.shareToWeixin(this, shareModel);
        }

        if (shareType == ShareTypeEnum.CIRCLE) {
            SocialShare.shareToCircle(this, shareModel);
        }
    }

    /**
     * PermissionActivity callback, overridden here to save the share layout as an image.
     */
    @Override
    public void showWriteStorage() {
        shareQRcode();
    }

    /**
     * The bitmap comes from mShareLayout's drawing cache, so it shows whatever the layout last
     * drew. That includes the share QR only if createShareQRCode has already delivered it.
     */
    private void shareQRcode() {
        mShareLayout.setDrawingCacheEnabled(true);   //启用DrawingCache并创建位图
        mShareLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO); //使用自动绘图缓存质量
        Bitmap bitmap = mShareLayout.getDrawingCache();    //获取分享布局的截图
        BitmapUtil.saveImageToGallery(this,bitmap);
        toastMsg("图片保存成功");

    }

    /**
     * Decodes the logo and encodes the URL on an IO thread into a QR bitmap sized 150dp in pixels,
     * black on white with the logo. It then sets the bitmap on mQrCodeView on the main thread. A
     * null result or a failure leaves the view without an image.
     */
    private void createQRCode(String url) {
        Flowable.just(url)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_uplus);
                        return QRCodeEncoder.syncEncodeQRCode(s, BGAQRCodeUtil.dp2px(App.getInstance(), 150), Color.BLACK, Color.WHITE, logo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Guards setImageBitmap against a null encode result.
                        if (null != bitmap) {
                            mQrCodeView.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Same encoding as createQRCode, but the bitmap goes to mShareQrCodeView inside mShareLayout,
     * the layout that shareQRcode snapshots.
     */
    private void createShareQRCode(String url) {
        Flowable.just(url)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_uplus);
                        return QRCodeEncoder.syncEncodeQRCode(s, BGAQRCodeUtil.dp2px(App.getInstance(), 150), Color.BLACK, Color.WHITE, logo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (null != bitmap) {
                            mShareQrCodeView.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
