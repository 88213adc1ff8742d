package com.ixtanix.dm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.download.DownloadInfo;
import com.ixtanix.dm.util.download.DownloadManager;
import com.ixtanix.dm.util.download.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Steps the dm tests share: start the app from its launcher, follow the screens it starts, find views by text. */
final class Steps {
    private static final List<ServerSocket> STALLED = new ArrayList<>();
    private static final Set<String> FAULTS = ConcurrentHashMap.newKeySet();
    private static OkGo faulty;

    private Steps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity from the launcher intent. */
    static Activity launch() {
        fresh();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Static state the libraries keep across the tests of one JVM, set back as in a new process: ButterKnife lets
     * one click through per main-looper round (a flag set back by a posted task, lost when a test ends right after
     * a click); FileProvider caches the files directory of the test that used it first.
     */
    static void fresh() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the SDK login does for a new account: the server registers the name, the app saves it. */
    static void loginAs(String name) {
        post("register.php", "{\"a\":\"" + name + "\"}");
        SharedPreUtil.saveLogin(app(), name, "", System.currentTimeMillis() / 1000, "", name, "");
        BaseApplication.isLogin = true;
    }

    static void logout() {
        SharedPreUtil.clean(app());
        BaseApplication.isLogin = false;
    }

    /** The next Activity the given one started, awaited (replies may come first), as an Intent. */
    static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the Activity of the intent, as the system would on startActivity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            fresh();
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Like Screen.await, but lets the main looper's clock run on too (16 ms a round), so that frames are drawn and
     * lists lay out their new rows while the replies arrive; at most ten seconds.
     */
    static boolean await(BooleanSupplier condition) {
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
    static View byText(View root, String text) {
        final View[] found = new View[1];
        await(() -> (found[0] = find(root, text)) != null);
        if (found[0] == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + Screen.texts(root));
        }
        return found[0];
    }

    static View byText(Activity activity, String text) {
        return byText(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user would: the nearest clickable view at or above it gets the click, then the main looper
     * runs what the click posted (as between two taps of a user).
     */
    static void tap(View v) {
        if (!v.isShown()) {
            throw new AssertionError("not shown: " + v);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its last row as a finger would (the scroll settles, so the list's scroll listeners run). */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Pull to refresh: what the SwipeRefreshLayout calls once a pull is let go (its own animation is not run here),
     * then the list is laid out once more, as a frame drawn while the reply is on its way would do.
     */
    static void pull(View swipeRefreshLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) swipeRefreshLayout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        View list = swipeRefreshLayout.findViewById(R.id.recycler_view);
        list.requestLayout();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Clicks the bottom tab of MainActivity with the given name. */
    static void tab(Activity main, String name) {
        tap(byText(main.findViewById(R.id.main_tab), name));
    }

    /** Taps the image the banner (com.youth.banner.Banner) shows now. */
    static void tapBanner(View banner) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        await(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    static boolean showsDialog() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The dialog the screen shows (waits for replies), as its window's view. */
    static View dialog() {
        if (!await(Steps::showsDialog)) {
            throw new AssertionError("no dialog shows");
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String clipboard() {
        return String.valueOf(((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown view of the app's fragment of the given class in the activity. */
    static View fragment(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Makes requests for the file name fail as a broken connection would (IOException in OkGo's client), until
     * heal(); the interceptor is put into OkGo's client builder once.
     */
    static void fault(String file) throws Exception {
        if (faulty != OkGo.getInstance()) {
            faulty = OkGo.getInstance();
            Field builder = OkGo.class.getDeclaredField("builder");
            builder.setAccessible(true);
            ((OkHttpClient.Builder) builder.get(OkGo.getInstance())).addInterceptor(chain -> {
                if (FAULTS.contains(chain.request().url().pathSegments().get(chain.request().url().pathSize() - 1))) {
                    throw new IOException("test fault");
                }
                return chain.proceed(chain.request());
            });
            OkGo.getInstance().setConnectTimeout(10000);
        }
        FAULTS.add(file);
    }

    static void heal() {
        FAULTS.clear();
    }

    /** Posts the JSON body to the stand-in server's file, as the app does, and returns its reply. */
    static JSONObject post(String file, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + file).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Removes the url's task from dm's download manager (util.download; one per process), as if never started. */
    static void forgetDownload(String url) {
        DownloadManager downloads = DownloadService.getDownloadManager(app());
        DownloadInfo old = downloads.getDownloadInfoByUrl(url);
        try {
            if (old != null) {
                downloads.removeDownload(old);
            }
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    /** A loopback port that takes connections and never answers: downloads from it stay running. */
    static String stalledUrl(String file) {
        try {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            STALLED.add(socket);
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
