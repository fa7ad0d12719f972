/*
 * Pairs the pushed ticket's id with the id of the driver grabbing it.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Grab of a pushed ticket by the logged-in driver.
 */
public class GrabBody extends BaseBody {
    public int ticketId;
    public int driverId;
}
