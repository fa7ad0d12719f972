/*
 * Collects a ticket fare either online, through a QR code of the payment URL, or in cash after the
 * driver confirms a dialog. initData reads the PayInfo extra, shows the fare, builds the QR code
 * off the main thread and starts the first payment check. A failed check schedules another one two
 * seconds later, so checks repeat until a success callback arrives; a ticket status of 1 counts as
 * paid. The cash button calls cashPay behind a progress dialog. Both success paths show a toast,
 * play the cash ring and open the small-bus home screen.
 */
package com.dalnolia.pingche.module.smallbus.pick.cash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.PayInfo;
import com.dalnolia.pingche.bean.apibean.Ticket;
import com.dalnolia.pingche.module.smallbus.SmallBusHomeActivity;
import com.dalnolia.pingche.module.tts.SoundUtils;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.ToolBarUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CashActivity extends AppBaseActivity<CashContract.ICashView,
        CashContract.ICashPresenter> implements CashContract.ICashView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_qrcode)
    ImageView mQrCodeView;
    @BindView(R.id.tv_ticket_price)
    TextView mPriceView;

    /**
     * PayInfo travels as a Serializable extra under "key_data", the key initData reads back.
     */
    public static void launch(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("key_data", payInfo);
        context.startActivity(intent);
    }

    @Override
    protected CashContract.ICashPresenter initPresenter() {
        return new CashPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this, true, Color.WHITE);
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mPayInfo = (PayInfo) getIntent().getSerializableExtra("key_data");
        // Without payment info the screen stays open but shows no fare or QR code and makes no
        // payment check; mCondition.ticketId stays 0.
        if (mPayInfo == null) {
            toastMsg("获取付款信息失败");
            return;
        }
        String priceStr = NumberUtils.formatDouble(mPayInfo.ticketPrice);
        // The label before the price is three characters, so the price starts at index 3. If
        // priceStr is "12.5", the span is 3..7 and is drawn red at 28dp.
        SpannableString sp = new SpannableString("车费 " + priceStr + " 元");
        int color = getResources().getColor(R.color.red_FF5d3c);
        sp.setSpan(new ForegroundColorSpan(color), 3, 3 + priceStr.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(28, true), 3, 3 + priceStr.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(sp);
        // ticketId must be set before confirm or cashPay read mCondition.
        mCondition.ticketId = mPayInfo.ticketId;
        createQRCode();
        mPresenter.confirm(mCondition);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_cash_ui;
    }

    @Override
    protected String getPageTitle() {
        return "收款";
    }

    /**
     * Set only in initData and read by createQRCode.
     */
    private PayInfo mPayInfo;
    /**
     * Shared by the payment checks and the cash request; holds the ticket id once initData
     * succeeds.
     */
    private CashCondition mCondition = new CashCondition();

    @OnClick(R.id.btn_cash)
    public void onClick(View view) {
        int id = view.getId();
        // btn_cash is the only view bound to this handler.
        if (id == R.id.btn_cash) {
            showCashDialog();
        }
    }

    private void showCashDialog() {
        CenterDialog.create(this, "线下收款", "是否确定线下收款？",
                "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                },
                "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // The progress dialog stays up until showCashSuccess or showError
                        // dismisses it.
                        showProcessDialog();
                        mPresenter.cashPay(mCondition);
                    }
                }).show();
    }

    private void createQRCode() {
        // Encodes the URL on an IO thread into a 200dp black-on-white QR bitmap with the launcher
        // icon as logo, then sets it on the main thread.
        Flowable.just(mPayInfo.paymentUrl)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) throws Exception {
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        return QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(App
                                .getInstance(), 200), Color.BLACK, Color.WHITE, logo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null) {
                            mQrCodeView.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Encoding errors are dropped, leaving the image view empty.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void showOnlinePaySuccess(Ticket ticket) {
        dismissProcessDialog();
        // Only status 1 is treated as paid. For any other status the progress dialog is just
        // closed and no new check is scheduled here.
        if (ticket.ticketStatus == 1) {
            toastMsg("付款成功");
            SoundUtils.getInstance(this).playCashRing();
            SmallBusHomeActivity.launch(this, "");
        }
    }

    /**
     * Together with confirm this forms a poll loop. The error text is not shown, and each retry
     * reuses mCondition.
     */
    @Override
    public void showOnlinePayFailed(String errorMsg) {
        // Ask again for the payment state after two seconds
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mPresenter.confirm(mCondition);
            }
        }, 2_000);
    }

    /**
     * Ends the cash path with the same feedback as an online payment, without checking a ticket
     * status.
     */
    @Override
    public void showCashSuccess() {
        dismissProcessDialog();
        toastMsg("付款成功");
        SoundUtils.getInstance(this).playCashRing();
        SmallBusHomeActivity.launch(this, "");
    }

    /**
     * Closes the progress dialog opened for cash payment and keeps the screen open for another
     * try.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }
}
