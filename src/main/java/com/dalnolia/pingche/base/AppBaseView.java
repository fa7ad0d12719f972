/*
 * Presenters report a failure to the screen through showError.
 */
package com.dalnolia.pingche.base;

/**
 * The view side of a screen; P is its presenter type.
 */
public interface AppBaseView<P> {
    void showError(String msg);
}
