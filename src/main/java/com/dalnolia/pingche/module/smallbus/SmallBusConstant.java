/*
 * Holds a shared constant naming the server's Bluetooth device.
 */
package com.dalnolia.pingche.module.smallbus;

public interface SmallBusConstant {
    /**
     * 服务器蓝牙名
     */
    String BLUETOOTH_NAME = "SuperButton";

}
