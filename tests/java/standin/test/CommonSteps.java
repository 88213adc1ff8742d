package standin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Steps both apps' tests take as a user does: start a screen (from the launcher, or the one a screen started), find,
 * click and fill in views, answer dialogs, scroll lists, and post to the stand-in server to read what it holds.
 * Each app's Steps class adds the steps that need the app's own classes.
 */
public class CommonSteps {
    private static final Set<String> FAULTS = ConcurrentHashMap.newKeySet();
    private static final Set<String> LATE = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();
    private static final List<Socket> STALLED = new CopyOnWriteArrayList<>();
    private static OkGo intercepted;

    protected CommonSteps() {
    }

    /** Makes requests for the file name fail as a broken connection would (IOException in OkGo's client), until heal(). */
    public static void fault(String file) throws Exception {
        intercept();
        FAULTS.add(file);
    }

    /** Holds replies for the file name back a second, until heal(), so that they come after the screen's first layout. */
    public static void late(String file) throws Exception {
        intercept();
        LATE.add(file);
    }

    /** Keeps, from now on, the last body the app posts to each file name, for sent(). */
    public static void watch() throws Exception {
        intercept();
        SENT.clear();
    }

    /** The last JSON body the app posted to the file since watch(), as the server received it. */
    public static JSONObject sent(String file) throws Exception {
        return new JSONObject(SENT.get(file));
    }

    public static void heal() {
        FAULTS.clear();
        LATE.clear();
    }

    /** Puts the interceptor for fault(), late() and watch() into OkGo's client builder, once per app. */
    private static void intercept() throws Exception {
        if (intercepted == OkGo.getInstance()) {
            return;
        }
        intercepted = OkGo.getInstance();
        Field builder = OkGo.class.getDeclaredField("builder");
        builder.setAccessible(true);
        ((OkHttpClient.Builder) builder.get(OkGo.getInstance())).addInterceptor(chain -> {
            String file = chain.request().url().pathSegments().get(chain.request().url().pathSize() - 1);
            if (chain.request().body() != null) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                SENT.put(file, body.readUtf8());
            }
            if (FAULTS.contains(file)) {
                throw new IOException("test fault");
            }
            if (LATE.contains(file)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setConnectTimeout(10000);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's first screen, from its manifest's launcher intent. */
    public static <T extends Activity> T launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Builds and shows the Activity the intent names, as the system would on startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /**
     * Builds and shows the Activity with the intent. Static state the libraries keep across the tests of one JVM is
     * set back first, as in a new process: FileProvider caches the files directory of the test that used it first
     * (and ButterKnife's click switch, see press).
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        enableClicks();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next Activity the given one started, awaited (replies may come first), as an Intent. */
    public static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next Intent a screen started, checked to open the given screen. */
    public static Intent next(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that the last click asked for, with the Intent the app built. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return start(screen, next(screen));
    }

    /**
     * Like Screen.await, but lets the main looper's clock run on too (16 ms a round), so that frames are drawn and
     * lists lay out their new rows while the replies arrive; at most ten seconds.
     */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            Screen.settle(10);
        }
        return false;
    }

    /** The first shown view under root whose text equals the given text (waits for replies up to 10 s). */
    public static View byText(View root, String text) {
        final View[] found = new View[1];
        await(() -> (found[0] = find(root, text)) != null);
        if (found[0] == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + Screen.texts(root));
        }
        return found[0];
    }

    public static View byText(Activity activity, String text) {
        return byText(activity.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text is exactly the given text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a user would: the nearest clickable view at or above it gets the click. */
    public static void tap(View v) {
        if (!v.isShown()) {
            throw new AssertionError("not shown: " + v);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        press(v);
    }

    /** Taps the shown text under root (as a finger on the text would), which must be there now. */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        tap(v);
    }

    public static void click(View root, int id) {
        press(root.findViewById(id));
    }

    public static void click(Activity activity, int id) {
        press(activity.findViewById(id));
    }

    /**
     * Clicks, then lets the main looper run what the click posted (as between two taps of a user): ButterKnife takes
     * one click per looper turn, and its static switch stays off when an earlier test ended before the looper turned.
     */
    private static void press(View v) {
        enableClicks();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first shown row of a list under the view that holds the text, or null. */
    public static View row(View root, String text) {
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

    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The shown view of the app's fragment of the given class in the activity, fragments nested in others included. */
    public static View fragment(Activity activity, Class<?> type) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return f.getView();
            }
            if (f != null && f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static boolean showsDialog() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The dialog the screen shows (waits for replies), as its window's view. */
    public static View dialog() {
        if (!await(CommonSteps::showsDialog)) {
            throw new AssertionError("no dialog shows");
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Presses the positive button of the dialog shown last (its handler runs on the main looper). */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String clipboard() {
        return String.valueOf(((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    /**
     * Scrolls the list to its last row and lets it come to rest there, as a user's swipe does: the rows are laid out
     * (a paged list's load-more row is bound), then the scroll state goes back to idle at the end.
     */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.settle(100);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    /**
     * A loopback URL for the file whose server answers each request with the headers of a 1 MB file and then holds
     * the body: downloads from it stay running, before their first byte, until paused or removed.
     */
    public static String stalledUrl(String file) {
        try {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread answer = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        STALLED.add(socket);
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1048576\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            answer.setDaemon(true);
            answer.start();
            return "http://127.0.0.1:" + server.getLocalPort() + "/" + file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a body to the URL and returns the reply's text. */
    public static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in server's reply to a login of the account. */
    public static JSONObject loginReply(String user, String password) {
        return post("login.php", "{\"a\":\"" + user + "\",\"b\":\"" + password + "\"}");
    }

    /** Whether the stand-in server lets the account log in. */
    public static boolean canLogIn(String user, String password) {
        return loginReply(user, password).optInt("code") == 1;
    }

    /** Posts the JSON body to the stand-in server's file, as the app does, and returns its reply. */
    public static JSONObject post(String file, String json) {
        try {
            return new JSONObject(http(System.getProperty("api.base") + file, json));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
