/*
 * Request body with one int linePlanId, posted by LineApi start and arrival.
 */
package com.dalnolia.pingche.network.body.line;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * description: 线路body
 */
public class LineBody extends BaseBody {

    public int linePlanId;
}
