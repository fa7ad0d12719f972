package com.dalnolia.pingche.listener;

/**
 * 位置更新回调
 */
public interface OnPositionListener {

    /**
     * 更新位置
     */
    void onPosition(int position, int total);
}
