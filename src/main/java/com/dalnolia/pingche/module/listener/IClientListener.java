/*
 * Single no-argument callback that implementers must provide as showClient.
 */
package com.dalnolia.pingche.module.listener;

public interface IClientListener {
    void showClient();
}
