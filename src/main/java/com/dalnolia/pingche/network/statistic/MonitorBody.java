/*
 * Both fields are free strings; nothing here limits the type values.
 */
package com.dalnolia.pingche.network.statistic;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Service monitor log: what kind of event it is and its text.
 */
public class MonitorBody extends BaseBody {
    public String type;
    public String data;
}
