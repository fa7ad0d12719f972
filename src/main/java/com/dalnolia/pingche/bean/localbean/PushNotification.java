/*
 * Push notification with a business type, title and body text.
 */
package com.dalnolia.pingche.bean.localbean;

public class PushNotification extends BaseModel {

    public int bizType;
    public String title;
    /**
     * Defaults to an empty string rather than null.
     */
    public String content = "";

}
