/*
 * Single no-argument callback that implementers must provide as onPublish.
 */
package com.dalnolia.pingche.module.carpool.listener;

public interface OnPublishListener {
    void onPublish();
}
