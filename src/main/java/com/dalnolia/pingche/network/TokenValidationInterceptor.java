/*
 * Inspects every reply on its way back through the OkHttp chain without consuming it, and posts
 * the token error event at most once per reply. HTTP error statuses pass through without a check.
 * Only a 2xx body that parses as ApiResult and carries the invalid-token code counts.
 */
package com.dalnolia.pingche.network;

import com.dalnolia.pingche.base.App;
import com.dalnolia.pingche.bus.EventType;
import com.google.gson.JsonParseException;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Posts EventBus 502 (EventType.TYPE_TOKEN_ERROR) when a reply says the token is invalid, that is
 * when its meta code is ApiResult.CODE_TOKEN_INVALID. Only a logged-in session is ended, so the
 * replies still in flight after logout post nothing more.
 */
public class TokenValidationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (isTokenInvalid(response) && App.getInstance().isLogin()) {
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TOKEN_ERROR));
        }
        // The response is always returned unchanged, whatever the check finds.
        return response;
    }

    private boolean isTokenInvalid(Response response) throws IOException {
        if (!response.isSuccessful()) {
            return false;
        }
        // peekBody leaves the body unread for the caller.
        String body = response.peekBody(Long.MAX_VALUE).string();
        try {
            ApiResult result = App.getAppGson().fromJson(body, ApiResult.class);
            return result != null && result.getCode() == ApiResult.CODE_TOKEN_INVALID;
        } catch (JsonParseException e) {
            return false;
        }
    }
}
