/*
 * Request body of addDriverBankCard, filled by BankBindActivity from the trimmed form fields and
 * the chosen Bank. driverId is the logged-in driver's id taken from App.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Card to bind for withdrawals, with the bank chosen from listSupportBank.
 */
public class BankCardBody extends BaseBody {
    public int driverId;
    public String realName;         //开户人
    public String bankCardNum;      //银行卡号
    public int bankId;
    public String bankCode;         //银行编码
    public String bankName;         //银行名称
    public String openAccountBank;  //开户行
}
