/*
 * Holds app-wide mutable static strings, all starting empty and written elsewhere, beside
 * stateless helpers for the keyboard, list-bottom detection, timestamp formatting and local-day
 * checks, whole-string regex matching and build and package version data.
 */
package game.app.com.yaohuoapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Channel values and small helpers.
 */
public class Constants {
    // CHANNEL_ID is set by Util.getGameAndAppId; QQKEY by PersonalFragment from kefu.php
    public static String CHANNEL_X = "";
    public static String CHANNEL_Y = "";
    public static String CHANNEL_ID = "";
    public static String QQKEY = "";

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // No focused view means nothing to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isVisBottom(RecyclerView recyclerView) {
        // The list must use a LinearLayoutManager (or a subclass); any other manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        // Empty list is false; with 10 items, last visible position 9 gives true, 8 false.
        return count > 0 && layoutManager.findLastVisibleItemPosition() == count - 1;
    }

    public static String dateToStamp(String pattern, long millis) {
        // Formats in the device's default time zone, with a fresh formatter each call so none is
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        // Same local calendar day as now, compared as yyyyMMdd strings.
        return dateToStamp("yyyyMMdd", millis).equals(dateToStamp("yyyyMMdd", System.currentTimeMillis()));
    }

    public static boolean isAfterToday(long millis) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Start of tomorrow in local time: a moment at 23:59 today is false, 00:00 tomorrow or
        // later is true.
        return millis >= tomorrow.getTimeInMillis();
    }

    public static boolean isMatch(String regex, String input) {
        return Pattern.matches(regex, input);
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

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0, and getVersionName to an empty string, when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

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
