/*
 * URLs of the H5 pages, each built from Constants.H5_HOST plus a fixed page path.
 */
package com.dalnolia.pingche.base;

/**
 * H5 pages opened in AppBrowseActivity.
 */
public class H5 {
    public static final String H5_USER_PROTOCOL = Constants.H5_HOST + "uplus-h5/user_protocol.html";
    public static final String H5_PRIVACY_POLICY = Constants.H5_HOST + "uplus-h5/privacy_policy.html";
    public static final String H5_CANCEL_RULE = Constants.H5_HOST + "uplus-h5/cancel_rule.html";
    /** Callers append "?branch=" and the phone brand. */
    public static final String H5_DEVICE_SETTING = Constants.H5_HOST + "uplus-h5/device_setting.html";
}
