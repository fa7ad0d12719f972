/*
 * One withdrawal application with amount, card and bank details in both older and newer fields,
 * review status and failure reason; the card suffix label is built only from withdrawalBankCard.
 */
package com.dalnolia.pingche.bean.apibean;

import android.text.TextUtils;

import com.dalnolia.pingche.bean.BaseBean;

public class WithdrawRecord extends BaseBean {

    public int id;
    public int withdrawalAmount;
    public String withdrawalBankCard; //交易银行卡号
    public String withdrawalBankName; //交易银行卡所属银行
    public String bankCardNum; //交易银行卡号(新增)
    public String bankName; //交易银行卡所属银行(新增)
    public String openAccountBank; //开户行
    public String realName; //开户行人
    public int withdrawalType; //提现类型
    public String applyTime;
    public int userId;
    public int status; //审核状态 0 未审核 1 审核通过 2 审核失败
    public String reviewTime;//审核时间或展示时间
    public String reviewFailDetail;//审核失败原因

    /**
     * 得到卡号
     */
    public String getBankCardDesc() {
        if (TextUtils.isEmpty(withdrawalBankCard)) {
            return "";
        }
        int length = withdrawalBankCard.length();
        // Same masking as Bank: more than four characters give "(尾号" plus the last four, otherwise
        // empty; bankCardNum is not consulted.
        if (length > 4) {
            return "(尾号" + withdrawalBankCard.substring(length - 4) + ")";
        }
        return "";
    }

}
