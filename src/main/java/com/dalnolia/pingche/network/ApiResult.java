/*
 * Holds a reply's meta and typed data, and answers questions about the code even when the meta is
 * missing.
 */
package com.dalnolia.pingche.network;

/**
 * Reply envelope of every REST call: {"meta":{"code":…,"message":…},"data":…}.
 */
public class ApiResult<T> {

    public static final int CODE_SUCCESS = 10000;
    /**
     * The token sent with the request is no longer valid; TokenValidationInterceptor turns it
     * into EventBus 502.
     */
    public static final int CODE_TOKEN_INVALID = 10001;

    public Meta meta;
    public T data;

    /**
     * Needs both a meta and code 10000, so {"meta":{"code":10001}} and a reply without meta both
     * give false.
     */
    public boolean isSuccess() {
        return meta != null && meta.code == CODE_SUCCESS;
    }

    /**
     * -1 when the reply carries no meta.
     */
    public int getCode() {
        return meta != null ? meta.code : -1;
    }

    public String getMessage() {
        return meta != null ? meta.message : null;
    }

    public static class Meta {
        public int code;
        public String message;
    }
}
