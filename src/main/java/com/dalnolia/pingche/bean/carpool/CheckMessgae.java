/*
 * Reports whether new messages exist.
 */
package com.dalnolia.pingche.bean.carpool;

import com.dalnolia.pingche.bean.BaseBean;

//用以判断用户有没有新的消息
public class CheckMessgae extends BaseBean {

    //1 没有新消息 2有新消息
    public int existNewMessage;

    /**
     * Only 2 means yes; 1 or any other value gives false.
     */
    public boolean isExistNewMessage() {
        return existNewMessage == 2;
    }
}
