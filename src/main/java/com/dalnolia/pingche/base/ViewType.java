/*
 * String tags that name the app's dialogs; each value is the dialog's Chinese label followed by
 * the word dialog.
 */
package com.dalnolia.pingche.base;

public interface ViewType {
    /**
     * 停止运营的dialog
     */
    String DIALOG_STOP_OERATION = "停止运营dialog";
    /**
     * 到站的dialog
     */
    String DIALOG_ARRIAL_DIALOG = "到站dialog";

    /**
     * 乘客列表
     */
    String DIALOG_CLIENT = "乘客列表dialog";

    /**
     * 退出
     */
    String DIALOG_QUIT = "退出登录dialog";
    /**
     * 停止接单
     */
    String DIALOG_STOP_ORDER = "停止接单dialog";

}
