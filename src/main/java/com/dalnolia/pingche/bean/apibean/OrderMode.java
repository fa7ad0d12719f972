package com.dalnolia.pingche.bean.apibean;

import com.dalnolia.pingche.bean.BaseBean;

/**
 * Description 司机下单模式
 */
public class OrderMode extends BaseBean {

    public int driverId;            //司机id
    public int companyTakeOderMode;    //公司接单模式 1.只接拼车订单 2.拼车+扫码接单 3.干线路单
    /**
     * The driver codes are offset by one from the company codes; value 1 means the company mode
     * applies.
     */
    public int takeOderMode;            //司机接单模式 1.取所属公司 2.只接拼车订单 3.拼车+扫码接单 4.干线路单
    public int companySupportWave;     //公司是否开启 1：开启 0：不开启
    public int openWave;                //司机开启 1：开启 0：不开启

    /**
     * @return true:支持超值拼
     */
    public boolean isSupportWave() {
        return companySupportWave == 1;
    }
}
