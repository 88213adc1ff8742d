// Replacement for xUtils 2's LogUtils (com.lidroid.xutils), written from this project's callers.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg, Throwable tr) {
        Log.e("xUtils", String.valueOf(msg), tr);
    }
}
