package game.app.com.yaohuoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.util.SharedPreUtil;

/**
 * Test steps shared by the account screens: a fresh account on the stand-in server (one server serves the whole JVM,
 * so a test that changes an account makes its own), the 我的 tab entries that open a screen for it, and starting
 * the screen an intent names.
 */
final class Player {
    static final String PASSWORD = "123456";
    /** The app started by the last {@link #entry}. */
    static Activity main;

    private Player() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts a JSON body to the stand-in server, as the app does, and returns its reply. */
    static JSONObject post(String file, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + file).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) reply.write(b);
        }
        return new JSONObject(reply.toString("UTF-8"));
    }

    /** Registers a new account on the server and returns its name. */
    static String register() throws Exception {
        String name = "yh" + Long.toString(System.nanoTime(), 36);
        post("register.php", new JSONObject().put("a", name).put("b", PASSWORD));
        return name;
    }

    /** With the account saved as a past login left it, starts the app, lets the 我的 tab log in, clicks the entry. */
    static Intent entry(String name, int viewId) {
        SharedPreUtil.saveLogin(app(), name, PASSWORD, 0, "", name, "");
        BaseApplication.isLogin = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.await(() -> BaseApplication.isLogin);
        click(main, viewId);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the Activity the intent names, with the intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and runs what the click posted (ButterKnife's click guard is lifted by a posted task). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screen.settle(0);
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a user's swipe does. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.settle(100);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }
}
