/*
 * Login fields held as strings, each null until the caller assigns it.
 */
package com.dalnolia.pingche.network.body.login;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * description: 登录信息
 */
public class LoginBody extends BaseBody {

    public String phoneNum;
    public String regCode;
    public String busNo;
}
