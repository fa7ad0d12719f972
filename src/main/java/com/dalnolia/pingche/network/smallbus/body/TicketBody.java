/*
 * Carries only the ticket id, as an int, for the ticket endpoints.
 */
package com.dalnolia.pingche.network.smallbus.body;

import com.dalnolia.pingche.network.body.BaseBody;

/**
 * Names the ticket to confirm or mark as paid offline.
 */
public class TicketBody extends BaseBody {
    public int ticketId;
}
