/*
 * Shows short toast messages, taken from any object's string form or from a string resource,
 * through one shared Toast, so a new message replaces the shown text instead of queueing another
 * toast.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.widget.Toast;

public class T {
    /**
     * Made on the first call with that call's context, then reused by both methods for every later
     * message.
     */
    private static Toast toast;

    // 提示信息内容
    public static void showToast(Context context, Object object) {

        if (toast == null) {
            toast = Toast
                    .makeText(context, String.valueOf(object), Toast.LENGTH_SHORT);
        } else {
            toast.setText(String.valueOf(object));
        }
        toast.show();
    }

    // 提示信息内容
    public static void showToast(Context context, int objId) {
        if (toast == null) {
            toast = Toast
                    .makeText(context, context.getString(objId), Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getString(objId));
        }
        toast.show();
    }
}
