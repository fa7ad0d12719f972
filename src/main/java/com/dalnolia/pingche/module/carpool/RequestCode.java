/*
 * Three distinct integer request codes, kept as shared interface constants.
 */
package com.dalnolia.pingche.module.carpool;

public interface RequestCode {

    int REQUEST_PUBLISH_ROUTE   = 10000;
    int REQUEST_REFRESH_HOME    = 10001;
    int REQUEST_NAVIGATION    = 10002;
}
