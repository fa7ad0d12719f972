/*
 * Maps a request error to a message by testing its type in order: timeout, connection failure,
 * HTTP status with its code shown, JSON parse error, then the exception's own message. A fixed
 * unknown-error text comes last, and it also covers null.
 */
package com.dalnolia.pingche.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns an error from a request into text the driver can read.
 */
public class ExceptionUtil {

    public static String getMessage(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof HttpException) {
            // The status code is shown in parentheses; for example, a 502 reply gives
            // 服务器开小差了(502).
            return "服务器开小差了(" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof JsonParseException) {
            return "数据解析错误";
        }
        // Null-safe; an exception whose message is null or empty falls through to the fixed text.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return "未知错误";
    }
}
