/*
 * Turns an order status code into its display label by scanning the OrderStatusEnum constants.
 */
package com.dalnolia.pingche.module.carpool.home.route;

import com.dalnolia.pingche.module.carpool.enums.OrderStatusEnum;

public class CarpoolRouteUtil {

    /**
     * The label of an order status code, or "" for an unknown code.
     */
    public static String getOrderStatus(int status) {
        // A linear scan in declaration order; the first constant with a matching code wins, so on
        // duplicate codes the earlier label is returned.
        for (OrderStatusEnum value : OrderStatusEnum.values()) {
            if (value.getStatus() == status) {
                return value.desc;
            }
        }
        return "";
    }
}
