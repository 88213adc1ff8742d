package com.ixtanix.dm.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.ixtanix.dm.Screen;
import com.ixtanix.dm.util.SharedPreUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Shared setup of the screen tests: the stand-in server, a saved login, building screens and acting on them. */
final class Session {
    private Session() {
    }

    /** Posts a body to the URL and returns the reply's text. */
    static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a JSON body to the stand-in server, as the app does, and returns its reply. */
    static JSONObject post(String file, String json) {
        try {
            return new JSONObject(http(System.getProperty("api.base") + file, json));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new account at the server and logs it in; returns its name. */
    static String newUser(String password) {
        String name = newName();
        post("register.php", "{\"a\":\"" + name + "\",\"b\":\"" + password + "\"}");
        login(name, password);
        return name;
    }

    /** A new account name the register rules accept (letter first, 6-13 letters or digits). */
    static String newName() {
        return "t" + Long.toString(60466176L + Math.floorMod(System.nanoTime(), 3000000000000L), 36);
    }

    /** Logs the user in at the server and saves the reply as LoginActivity does (the screens read the saved account). */
    static void login(String user, String password) {
        try {
            JSONObject d = post("login.php", "{\"a\":\"" + user + "\",\"b\":\"" + password + "\"}").getJSONObject("data");
            SharedPreUtil.saveLogin(RuntimeEnvironment.getApplication(), d.getString("username"), d.getString("password"),
                    d.getLong("login_time"), d.getString("mobile"), d.getString("nickname"), d.getString("paytoken"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Builds the activity the screen started last (the intent it sent). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        return start(type, intent);
    }

    /** The view of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Presses the positive button of the dialog shown last (its handler runs on the main looper). */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Clicks and lets the main looper run: ButterKnife takes one click per looper turn, and its static switch stays
     * off when an earlier test ended before the looper turned, so it is switched on first.
     */
    static void click(View root, int id) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown row of a list under the view that holds the text, or null. */
    static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screen.shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = row(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** Scrolls to the last row and lets go there, as a user dragging the list up does (load more). */
    static void dragToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.settle(100);
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** The SMS code the stand-in server sent back for the last code request (it has no SMS; the app logs the reply). */
    static String smsCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dm")) {
            int i = item.msg.indexOf("\"b\":\"");
            if (item.msg.contains("验证码") && i >= 0) {
                code = item.msg.substring(i + 5, item.msg.indexOf('"', i + 5));
            }
        }
        return code;
    }
}
