/*
 * Builds OkHttp clients. The first is a general client whose interceptors check tokens, can upload
 * request logs, and stamp each request with device, user and app headers. The second has no
 * interceptors and uses short timeouts, pings and a small pool for WebSocket use. Each factory
 * call builds a new client, and header values are read from App and Build per request, not at
 * build time.
 */
package com.dalnolia.pingche.network;

import android.os.Build;
import android.text.TextUtils;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.utils.HeaderUtils;
import com.dalnolia.pingche.utils.HttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {


    /**
     * Equivalent to passing true, so UploadLogInterceptor is always included.
     */
    public static OkHttpClient getDefaultHttpClient() {
        return getDefaultHttpClient(true);
    }
    /**
     * 默認的httpclient
     */
    public static OkHttpClient getDefaultHttpClient(boolean showlog) {
        /**
         * 普通的请求
         */
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each timeout is 45 seconds, so a stalled connect, write or read fails with a timeout
        // IOException only after that long.
        builder.connectTimeout(45L, TimeUnit.SECONDS);
        builder.writeTimeout(45, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);

        // 设置给OkHttpClient
        builder.interceptors().add(new TokenValidationInterceptor());
        // Interceptors run in list order, so the token check and, when showlog is true, the log
        // interceptor see the request before the headers below are added.
        if(showlog)builder.interceptors().add(new UploadLogInterceptor());
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("manufacturer", Build.MANUFACTURER);
                builder.addHeader("device_model", Build.MODEL);
                builder.addHeader("vendor", Build.MANUFACTURER + " " + Build.MODEL);
                builder.addHeader("platform", "android");
                builder.addHeader("channel", "10000");
                builder.addHeader("os", Build.VERSION.SDK_INT + "");
                builder.addHeader("app", "uplus-driver");
                builder.addHeader("id", HttpUtils.getAndroidId());
                // There is no token header when the stored token is null or empty, and userid is
                // sent only for ids of 0 and up, so -1 sends none.
                String token = App.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("token", token);
                }
                int driverId = App.getInstance().getDriverId();
                if (driverId >= 0) {
                    builder.addHeader("userid", String.valueOf(driverId));
                }
                // bizType and phone_num need getUser_2() to be non-null, and an empty phone_num is
                // dropped.
                if(App.getInstance().getUser_2()!=null){
                    builder.addHeader("bizType",String.valueOf(App.getInstance().getUser_2().bizType));
                    String phoneNum = App.getInstance().getUser_2().phoneNum;
                    if (!TextUtils.isEmpty(phoneNum)) {
                        builder.addHeader("phone_num", phoneNum);
                    }
                }
                builder.addHeader("timestamp", System.currentTimeMillis() + "");
                builder.addHeader("app_version", "3.12.0");
                builder.addHeader("version", "3.12.0");
                builder.addHeader("networkType", HeaderUtils.getNetworkType());
                return chain.proceed(builder.build());
            }
        });
        OkHttpClient client = builder.build();
        return client;
    }

    /**
     * Nothing is added to this client's requests, so none of the headers above are attached.
     */
    public static OkHttpClient getWebSocketHClient() {
        /**
         * 普通的请求
         */
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        // OkHttp pings every 10 seconds and fails the socket if a pong is still missing by the
        // next ping.
        builder.pingInterval(10, TimeUnit.SECONDS);
        // At most 3 idle connections are kept, each evicted after one idle second.
        ConnectionPool connectionPool = new ConnectionPool(3,1,TimeUnit.SECONDS);
        builder.connectionPool(connectionPool);
        OkHttpClient client = builder.build();
        return client;
    }
}
