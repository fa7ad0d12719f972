/*
 * Serializable record of an HTTP call's method, parameters, URL and response, stamped with a time.
 */
package com.dalnolia.pingche.bean.localbean;

import com.dalnolia.pingche.utils.TimeUtil;

public class HttpExceptionModel extends BaseModel {
    /**
     * Set once from TimeUtil.getTime() when the object is created.
     */
    public String date = TimeUtil.getTime();

    public String method;
    public String param;
    public String url;
    public String resp;
}
