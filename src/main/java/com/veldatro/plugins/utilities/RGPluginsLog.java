/*
 * Wraps Android's Log so that debug messages and exception traces depend on the static isDebug
 * switch, while errors and importantLog lines are always written, the latter at info level.
 */
package com.veldatro.plugins.utilities;

import android.util.Log;

/**
 * Plugin logging; detailed logs are written only while isDebug is on.
 */
public class RGPluginsLog {
    /**
     * Public and mutable, so any caller can turn detailed logging on or off at runtime.
     */
    public static boolean isDebug = false;

    public static void d(String tag, String message) {
        if (isDebug)
            Log.d(tag, message);
    }

    public static void d(String tag, Exception e) {
        if (isDebug)
            Log.d(tag, Log.getStackTraceString(e));
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void importantLog(String tag, String message) {
        Log.i(tag, message);
    }
}
