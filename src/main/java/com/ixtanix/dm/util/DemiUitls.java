/*
 * Returns the display width in pixels from the context's resource metrics.
 */
package com.ixtanix.dm.util;

import android.content.Context;

/**
 * Screen size helper.
 */
public class DemiUitls {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
