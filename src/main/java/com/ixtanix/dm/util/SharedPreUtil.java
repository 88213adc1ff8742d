/*
 * Reads and writes account values in one private SharedPreferences file, opened through sp on
 * every call; each write uses apply, which updates the in-memory copy at once and saves to disk in
 * the background.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved account values (keys user_name, user_password, user_mobile, user_email, user_nickname,
 * user_pay_token).
 */
public class SharedPreUtil {
    private static final String FILE_NAME = "user_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads string values only; defaultObject is cast, so it has to be a String or null, and the
     * result is a String despite the Object return type.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        return sp(context).getString(key, (String) defaultObject);
    }

    /**
     * Every value is stored as its String.valueOf text, so 5 is saved as "5" and null as "null".
     */
    public static void setParam(Context context, String key, Object value) {
        sp(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static void saveLogin(Context context, String username, String password, long loginTime,
                                 String mobile, String nickname, String payToken) {
        // All six keys go into one editor and one apply, so they are written together; the login
        // time is kept as a long.
        sp(context).edit()
                .putString("user_name", username)
                .putString("user_password", password)
                .putLong("user_login_time", loginTime)
                .putString("user_mobile", mobile)
                .putString("user_nickname", nickname)
                .putString("user_pay_token", payToken)
                .apply();
    }

    public static void clean(Context context) {
        // Removes every key in the file, not just the ones saveLogin writes.
        sp(context).edit().clear().apply();
    }
}
