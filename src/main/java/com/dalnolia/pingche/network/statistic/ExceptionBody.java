/*
 * Wraps any payload of type T in the data field of a BaseBody.
 */
package com.dalnolia.pingche.network.statistic;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * HTTP log uploaded to the data host ("logfile").
 */
public class ExceptionBody<T> extends BaseBody {
    public T data;
}
