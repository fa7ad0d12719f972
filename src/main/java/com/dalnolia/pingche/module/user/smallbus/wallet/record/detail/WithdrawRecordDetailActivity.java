/*
 * Shows a single withdrawal record that arrives in the intent. The screen has a status icon and
 * text, a three-step progress row (submit, check, withdraw) and four detail rows: type, amount,
 * apply date, and a fourth row whose content depends on the status. launch stores the record under
 * "key_data" and initData reads it back from that key. The presenter does no work for this screen,
 * so all content comes from the intent extra.
 */
package com.dalnolia.pingche.module.user.smallbus.wallet.record.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.dalnolia.pingche.R;
import com.dalnolia.pingche.base.AppBaseActivity;
import com.dalnolia.pingche.bean.apibean.WithdrawRecord;
import com.dalnolia.pingche.utils.NumberUtils;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.pingche.widget.FlowView;
import com.dalnolia.pingche.widget.MoreItemView;

public class WithdrawRecordDetailActivity extends AppBaseActivity<WithdrawRecordDetailContract.IWithdrawRecordDetailView,
        WithdrawRecordDetailContract.IWithdrawRecordDetailPresenter>{

    /**
     * The key used here must match the one read in initData, and the record must be Serializable
     * because it is read back with getSerializableExtra.
     */
    public static void launch(final Context context,final WithdrawRecord notice){
        Intent intent = new Intent(context,WithdrawRecordDetailActivity.class);
        intent.putExtra("key_data", notice);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_status)
    ImageView mStatusView;

    @BindView(R.id.tv_status_desc)
    TextView mStatusDescView;

    @BindView(R.id.submit_view)
    FlowView mSubmitView;

    @BindView(R.id.check_view)
    FlowView mCheckView;

    @BindView(R.id.withdraw_view)
    FlowView mWithdrawView;

    @BindView(R.id.item_withdraw_type)
    MoreItemView mTypeView;

    @BindView(R.id.item_withdraw_money)
    MoreItemView mMoneyView;

    @BindView(R.id.item_withdraw_date)
    MoreItemView mDateView;

    @BindView(R.id.item_withdraw_account)
    MoreItemView mAccountView;

    @BindView(R.id.layout_progress)
    LinearLayout mLayoutProgress;

    private WithdrawRecord mWithdrawRecord;

    private TextView mTitleView;

    @Override
    protected void initData(final Bundle savedInstanceState) {
        ToolBarUtils.requestStatusBarLight(this,true, Color.WHITE);
        // The returned title view first shows getPageTitle, and the status branches below
        // overwrite it for statuses 10, 20 and 30.
        mTitleView = requestBaseInitWithBack(mToolbar, getPageTitle());
        mWithdrawRecord = (WithdrawRecord) getIntent().getSerializableExtra("key_data");
        // The return comes after the toolbar setup, so the back button still works and the page
        // title stays, while every row keeps its layout defaults.
        if(null == mWithdrawRecord){
            toastMsg("获取提现记录失败");
            return;
        }
        mTypeView.setTitleSize(14);
        mMoneyView.setTitleSize(14);
        mDateView.setTitleSize(14);
        mAccountView.setTitleSize(14);

        // The status checks are separate ifs. Any status other than 10, 20 or 30 leaves the icon,
        // the status text, the progress steps and the fourth row as the layout defines them.
        if (mWithdrawRecord.status == 10){
            mSubmitView.initSubmit();
            mCheckView.initCheck();
            mWithdrawView.initSuccess();
            mStatusView.setImageResource(R.drawable.ic_withdraw_check);
            mStatusDescView.setText("审核中");
            mTitleView.setText("审核中");
            // For status 10 the fourth row keeps its layout title, and only its description is
            // set.
            mAccountView.setDesc("24小时内");
        }
        if (mWithdrawRecord.status == 20){
            mSubmitView.initSubmit();
            mCheckView.initCheckAll();
            mWithdrawView.initSuccessAll();
            mStatusView.setImageResource(R.drawable.ic_withdraw_success);
            mStatusDescView.setText("已到账");
            mTitleView.setText("已到账");
            // For status 20 the fourth row is retitled and shows reviewTime.
            mAccountView.setTitle("到账时间");
            mAccountView.setDesc(mWithdrawRecord.reviewTime);
        }
        if (mWithdrawRecord.status == 30){
            // INVISIBLE hides the progress steps but keeps their space, so the views below do not
            // move up.
            mLayoutProgress.setVisibility(View.INVISIBLE);
            mStatusView.setImageResource(R.drawable.ic_withdraw_failed);
            mStatusDescView.setText("提现失败");
            mTitleView.setText("提现失败");
            mAccountView.setTitle("失败原因");
            mAccountView.setDesc(mWithdrawRecord.reviewFailDetail);
        }
        // Title and description colours are applied to all four rows whatever the status,
        // including when no branch matched.
        mTypeView.setTitleColor(getResources().getColor(R.color.text_gray));
        mMoneyView.setTitleColor(getResources().getColor(R.color.text_gray));
        mDateView.setTitleColor(getResources().getColor(R.color.text_gray));
        mAccountView.setTitleColor(getResources().getColor(R.color.text_gray));

        mTypeView.setDescColor(getResources().getColor(R.color.text_primary_black));
        mMoneyView.setDescColor(getResources().getColor(R.color.text_primary_black));
        mDateView.setDescColor(getResources().getColor(R.color.text_primary_black));
        mAccountView.setDescColor(getResources().getColor(R.color.text_primary_black));

        // For withdrawalType 1 the description joins the bank name with getBankCardDesc; type 2
        // gets fixed text; any other value leaves the description unset.
        if (mWithdrawRecord.withdrawalType == 1){
            mTypeView.setDesc("银行卡 "+mWithdrawRecord.withdrawalBankName+mWithdrawRecord.getBankCardDesc());
        }
        if (mWithdrawRecord.withdrawalType == 2){
            mTypeView.setDesc("微信");
        }
        // The float literal makes the division floating-point. For example, 12345 becomes 123.45f,
        // which formatDouble2 turns into text before the currency suffix is added.
        mMoneyView.setDesc(NumberUtils.formatDouble2(mWithdrawRecord.withdrawalAmount/100.f) + "元");
        mDateView.setDesc(mWithdrawRecord.applyTime);
    }

    @Override
    public String getClassName() {
        return WithdrawRecordDetailActivity.class.getName();
    }

    @Override
    protected WithdrawRecordDetailContract.IWithdrawRecordDetailPresenter initPresenter() {
        WithdrawRecordDetailPresenter presenter = new WithdrawRecordDetailPresenter(mLifecycleProvider, getHandler());
        return presenter;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_smallbus_wallet_withdraw_record_detail_ui;
    }

    /**
     * Returns null, so this screen reports no Status to the base class.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "提现记录";
    }

}
