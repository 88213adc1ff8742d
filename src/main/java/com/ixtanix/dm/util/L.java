/*
 * Static logging helpers that send every message under one fixed tag; String.valueOf turns a null
 * message into the text "null".
 */
package com.ixtanix.dm.util;

import android.util.Log;

/**
 * Log wrapper.
 */
public class L {
    private static final String TAG = "dm";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
