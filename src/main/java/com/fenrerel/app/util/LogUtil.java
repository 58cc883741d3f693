/*
 * Logs at info or debug level under a fixed tag; the two-argument log takes its own tag and
 * accepts any object.
 */
package com.fenrerel.app.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "fenrerel";

    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
