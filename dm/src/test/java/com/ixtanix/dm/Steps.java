package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.download.DownloadInfo;
import com.ixtanix.dm.util.download.DownloadManager;
import com.ixtanix.dm.util.download.DownloadService;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import standin.test.CommonSteps;

/**
 * The steps dm's tests take (the common ones and those that need dm's classes): its tabs and banner, pull to refresh,
 * accounts and logins, broken connections and its download tasks.
 */
public final class Steps extends CommonSteps {

    private Steps() {
    }

    /** Logs in as the SDK login does for a new account: the server registers the name, the app saves it. */
    public static void loginAs(String name) {
        post("register.php", "{\"a\":\"" + name + "\"}");
        SharedPreUtil.saveLogin(app(), name, "", System.currentTimeMillis() / 1000, "", name, "");
        BaseApplication.isLogin = true;
    }

    public static void logout() {
        SharedPreUtil.clean(app());
        BaseApplication.isLogin = false;
    }

    /** Registers a new account at the server and logs it in; returns its name. */
    public static String newUser(String password) {
        String name = newName();
        post("register.php", "{\"a\":\"" + name + "\",\"b\":\"" + password + "\"}");
        login(name, password);
        return name;
    }

    /** A new account name the register rules accept (letter first, 6-13 letters or digits). */
    public static String newName() {
        return "t" + Long.toString(60466176L + Math.floorMod(System.nanoTime(), 3000000000000L), 36);
    }

    /** Logs the user in at the server and saves the reply as LoginActivity does (the screens read the saved account). */
    public static void login(String user, String password) {
        try {
            JSONObject d = loginReply(user, password).getJSONObject("data");
            SharedPreUtil.saveLogin(app(), d.getString("username"), d.getString("password"),
                    d.getLong("login_time"), d.getString("mobile"), d.getString("nickname"), d.getString("paytoken"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code the stand-in server sent back for the last code request (it has no SMS; the app logs the reply). */
    public static String smsCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dm")) {
            int i = item.msg.indexOf("\"b\":\"");
            if (item.msg.contains("验证码") && i >= 0) {
                code = item.msg.substring(i + 5, item.msg.indexOf('"', i + 5));
            }
        }
        return code;
    }

    /** The gift dialog shows a code that matches the pattern, and its copy button puts the code on the clipboard. */
    public static void giftCodeShownAndCopied(String pattern) {
        View dialog = dialog();
        String shown = ((TextView) dialog.findViewById(R.id.gift_code)).getText().toString();
        assertTrue(shown, shown.matches(pattern));
        tap(dialog.findViewById(R.id.gift_copy));
        assertEquals(shown.substring("兑换码：".length()), clipboard());
    }

    /** Clicks the bottom tab of MainActivity with the given name. */
    public static void tab(Activity main, String name) {
        tap(byText(main.findViewById(R.id.main_tab), name));
    }

    /** Taps the image the banner (com.youth.banner.Banner) shows now. */
    public static void tapBanner(View banner) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        await(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    /** What the SwipeRefreshLayout calls once a pull is let go (its own animation is not run here); returns its list. */
    private static View letGo(View swipeRefreshLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) swipeRefreshLayout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        return swipeRefreshLayout.findViewById(R.id.recycler_view);
    }

    /** Pull to refresh, then the list is laid out once more, as a frame drawn while the reply is on its way would do. */
    public static void pull(View swipeRefreshLayout) throws Exception {
        View list = letGo(swipeRefreshLayout);
        list.requestLayout();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * Pull to refresh, then a finger moves the list by dy before the reply comes (no frame is drawn in between, as
     * none is asked for until the list changes).
     */
    public static void pullThenScroll(View swipeRefreshLayout, int dy) throws Exception {
        letGo(swipeRefreshLayout).scrollBy(0, dy);
    }

    /** Removes the url's task from dm's download manager (util.download; one per process), as if never started. */
    public static void forgetDownload(String url) {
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
}
