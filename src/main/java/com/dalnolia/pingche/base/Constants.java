/*
 * Builds every server URL from one base, read once when the class loads. All the fields are
 * concatenations on that base, so the base must end in "/".
 */
package com.dalnolia.pingche.base;

/**
 * Every host comes from one setting, the system property {@code pingche.server}: a base URL ending
 * in "/".
 */
public class Constants {
    /**
     * Falls back to the local default when the property is not set.
     */
    public static final String SERVER = System.getProperty("pingche.server", "http://localhost:8090/");

    /** REST API. */
    public static final String HOST = SERVER + "uplus/driver-v2/";

    /** Log and monitor uploads. */
    public static final String HOST_DATA = SERVER + "data/";

    /** H5 pages, under uplus-h5/. */
    public static final String H5_HOST = SERVER;

    /** Push WebSocket: the server URL with http turned into ws. */
    public static final String PUSH_URL = SERVER.replaceFirst("^http", "ws") + "push";

    /** BuriedPoint collector. */
    public static final String BP_HOST = SERVER + "collect";
}
