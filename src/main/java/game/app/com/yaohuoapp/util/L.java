/*
 * Writes debug and error messages under one fixed tag, logging null as "null".
 */
package game.app.com.yaohuoapp.util;

import android.util.Log;

/**
 * Log wrapper.
 */
public class L {
    private static final String TAG = "yaohuo";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
