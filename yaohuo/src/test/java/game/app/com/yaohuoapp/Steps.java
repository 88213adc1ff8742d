package game.app.com.yaohuoapp;

import android.app.Activity;

import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.util.SharedPreUtil;

import standin.test.CommonSteps;
import standin.test.Screen;

/**
 * The steps yaohuo's tests take (the common ones and those that need yaohuo's classes): its bottom tabs, a fresh
 * account on the stand-in server (one server serves the whole JVM, so a test that changes an account makes its own)
 * and the 我的 tab entries that open a screen for it.
 */
public final class Steps extends CommonSteps {
    static final String PASSWORD = "123456";
    /** The app started by the last {@link #entry}. */
    static Activity main;

    private Steps() {
    }

    /** Clicks a bottom tab of MainActivity. */
    static void tab(Activity mainActivity, String title) {
        click(mainActivity.findViewById(R.id.main_tab), title);
    }

    /** Registers a new account on the server and returns its name. */
    static String register() {
        String name = "yh" + Long.toString(System.nanoTime(), 36);
        post("register.php", "{\"a\":\"" + name + "\",\"b\":\"" + PASSWORD + "\"}");
        return name;
    }

    /**
     * With the account saved as a past login left it, starts the app, lets the 我的 tab log in, clicks the entry and
     * opens the screen it started.
     */
    static <T extends Activity> T entry(String name, int viewId) {
        SharedPreUtil.saveLogin(app(), name, PASSWORD, 0, "", name, "");
        BaseApplication.isLogin = false;
        main = start(MainActivity.class);
        Screen.await(() -> BaseApplication.isLogin);
        click(main, viewId);
        return open(started(main));
    }
}
