/*
 * A static flag, false by default, gates every write, so nothing is logged until
 * setDebugging(true). The flag is shared by all callers and read at each call, and every message
 * goes out under one fixed tag.
 */
package com.tellalin.sdk.debugging;

import android.util.Log;

/**
 * The SDK's log, written only while debugging is on
 */
public class Logger {
    private static final String TAG = "Tellalin";
    private static boolean debugging;

    public static void setDebugging(boolean on) {
        debugging = on;
    }

    public static void e(String message) {
        if (debugging) Log.e(TAG, message);
    }

    public static void d(String message) {
        if (debugging) Log.d(TAG, message);
    }

    public static void i(String message) {
        if (debugging) Log.i(TAG, message);
    }

    public static void printStackTrace(Throwable e) {
        // Passes an empty message, so only the throwable's trace is logged at error level.
        printStackTrace("", e);
    }

    public static void printStackTrace(String message, Throwable e) {
        if (debugging) Log.e(TAG, message, e);
    }
}
