/*
 * Shared channel values, which the registration fragments copy into their request bodies, plus
 * small UI, formatting, file-path and package-info helpers. The helpers keep no state except the
 * three public channel fields.
 */
package com.ixtanix.dm.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixtanix.dm.ui.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Channel values and small helpers.
 */
public class Constants {
    // set by Util.getGameAndAppId / APPManager; empty until then
    public static String CHANNEL_X = "";
    public static String CHANNEL_Y = "";
    public static String CHANNEL_ID = "";

    // may be called off the main thread (MainActivity's Timer)
    public static void hideSoftInput(final Activity activity) {
        // Always posted to the UI thread. If no view has focus, nothing is hidden.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Assumes a LinearLayoutManager. Returns true when the last visible position is the last item:
     * with 20 items and last visible position 19 it is true. With no items it is false.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        return count > 0 && layoutManager.findLastVisibleItemPosition() == count - 1;
    }

    /**
     * Formats the millisecond time with the given pattern in the default locale and time zone.
     */
    public static String dateToStamp(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Creates the download folder under the app's internal files directory and adds ".apk" to the
     * name, so "game" gives a path ending in download/game.apk.
     */
    public static String getFileSdcardPath(String name) {
        File dir = new File(BaseApplication.instance.getFilesDir(), "download");
        dir.mkdirs();
        return new File(dir, name + ".apk").getAbsolutePath();
    }

    // no device id is read
    public static String getIMEI(Context context) {
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns 0 when this app's package info cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns an empty string when the package info cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
