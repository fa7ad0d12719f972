/*
 * Writes info-level logcat lines with a bracketed code first; for example, code -1 and message
 * timeout log as [-1] timeout.
 */
package com.dalnolia.pingche.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Logs one event: a tag, a code (a step or a server code, -1 for an error) and a message.
     */
    public static void info(String tag, int code, String msg) {
        Log.i(tag, "[" + code + "] " + msg);
    }
}
