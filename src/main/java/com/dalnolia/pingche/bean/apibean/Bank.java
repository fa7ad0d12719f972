/*
 * Bank card bound to a user, holding card, bank and account-holder details, plus one helper that
 * builds a masked suffix label from the card number.
 */
package com.dalnolia.pingche.bean.apibean;

import android.text.TextUtils;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * 营收页面
 */
public class Bank extends BaseBean {

    public String bankCardNum;     //银行卡号
    public String bankCode;        //银行卡所在银行编码
    public String bankName;        //银行卡所在银行名称
    public String logoUrl;         //银行LOGO链接
    public String realName;        //开户人
    public String openAccountBank; //开户行
    public int bankId;
    public String bankLogo;
    public int userId;


    public String getBankCardDesc() {
        if (TextUtils.isEmpty(bankCardNum)) {
            return "";
        }
        int length = bankCardNum.length();
        // Only numbers longer than four characters get a label: "6222001234" yields "(尾号1234)",
        // while a number of four or fewer characters returns empty.
        if (length > 4) {
            return "(尾号" + bankCardNum.substring(length - 4) + ")";
        }
        return "";
    }

}
