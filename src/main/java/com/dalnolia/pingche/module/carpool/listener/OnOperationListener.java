/*
 * Callback that receives an int action code and an untyped Object payload.
 */
package com.dalnolia.pingche.module.carpool.listener;

public interface OnOperationListener {
    void onOperation(int action,Object object);
}
