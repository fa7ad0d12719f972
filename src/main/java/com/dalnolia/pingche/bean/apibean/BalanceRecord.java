/*
 * Data holder for one wallet balance record, such as a withdrawal or an income entry, carrying raw
 * integer amounts alongside ready-made display strings, plus the trade type, remark and owning
 * user id.
 */
package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 提现等余额记录
 */
public class BalanceRecord extends BaseBean{

    public String recordNo;
    public String orderNo;
    public long createTime;

    /**
     * 交易后余额
     */
    public int balanceAfterTrade;
    public String balanceAfterTradeForShow;
    public long modifyTime;
    public int inAndOutType;
    public int tradeAmount;
    public String tradeAmountForShow;
    public String tradeTime;
    /**
     * 交易类型:1-提现;2-订单收入推广收入;3-退款;4-提现失败退款;5-运营活动;6-其他异常
     */
    public int tradeType;

    public String remark;          //备注
    public int userId;
}
