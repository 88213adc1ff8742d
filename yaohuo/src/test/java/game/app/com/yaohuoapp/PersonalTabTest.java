/*
 * Opens the 我的 tab after clearing the login flag, either with or without a saved account in
 * SharedPreUtil. With player01 saved, the tab logs in by itself, shows the customer-service strip,
 * and its gift and download entries start their screens. Without a saved account, each entry tried
 * starts LoginActivity instead.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.activity.LoginActivity;
import game.app.com.yaohuoapp.ui.activity.MyGiftActivity;
import game.app.com.yaohuoapp.ui.fragment.PersonalFragment;
import game.app.com.yaohuoapp.util.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y6: the personal tab logs in with the saved account, shows the customer-service strip and opens its entries. */
@RunWith(AppTestRunner.class)
public class PersonalTabTest {
    @Before
    public void loggedOut() {
        BaseApplication.isLogin = false;
    }

    private static View personalTab() {
        MainActivity main = Steps.launch();
        Steps.tab(main, "我的");
        return Steps.fragment(main, PersonalFragment.class);
    }

    @Test
    public void savedAccountLogsInAndEntriesOpen() {
        // The name and password are saved before the tab is launched, so they are already in place
        // when the tab logs in by itself.
        SharedPreUtil.setParam(Steps.app(), "user_name", "player01");
        SharedPreUtil.setParam(Steps.app(), "user_password", "123456");
        View page = personalTab();
        assertTrue("auto-login", Screen.await(() -> Screen.shows(page, "player01")));
        assertTrue(BaseApplication.isLogin);
        assertTrue(Screen.shows(page, "客服QQ:800012345"));
        assertTrue(Screen.shows(page, "玩家QQ群：612345678"));

        Steps.click(page, "我的礼包");
        Steps.next(MyGiftActivity.class);
        Steps.click(page, "我的下载");
        // The download entry restarts MainActivity with index 3, which MainActivityTest shows
        // selects the downloads tab.
        assertEquals(3, Steps.next(MainActivity.class).getIntExtra("index", -1));
    }

    @Test
    public void loggedOutEveryEntryOpensLogin() {
        View page = personalTab();
        assertTrue(Screen.await(() -> Screen.shows(page, "客服QQ:800012345")));
        Steps.click(page, "我的礼包");
        Steps.next(LoginActivity.class);
        Steps.click(page, "系统设置");
        Steps.next(LoginActivity.class);
    }
}
