/*
 * Holds the inputs for the login requests: code type, phone number, verification code, bus number,
 * search keyword, and latitude and longitude.
 */
package com.dalnolia.pingche.module.login;

import com.dalnolia.pingche.bean.localbean.BaseCondition;

public class LoginCondition extends BaseCondition {

    /**
     * LoginPresenter treats exactly "sms" as a text code; any other non-null value is handled as
     * voice.
     */
    public String type;//验证码类型 sms voice

    public String phoneNumber;

    public String code;

    public String busNo;

    public String keyword;

    /**
     * 纬度
     */
    public double lat;
    /**
     * 经度
     */
    public double lng;



}
