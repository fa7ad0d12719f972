/*
 * Carries only the mode value; no driver id is sent with it.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Take-order mode of the driver (OrderEnum: 0 派单, 1 抢单).
 */
public class OrderModeBody extends BaseBody {
    public int mode;
}
