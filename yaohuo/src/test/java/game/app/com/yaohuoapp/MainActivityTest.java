package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import game.app.com.yaohuoapp.ui.activity.SearchResultActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.Util;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y1: the start screen, its five tabs and their toolbars, the notice, search and user buttons, index 3, the channel id. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private static final String NOTICE = "欢迎来到游戏盒子";

    @Test
    public void startShowsTabsWithTheirToolbars() {
        MainActivity main = Steps.launch();
        assertTrue(Screen.texts(main.findViewById(R.id.main_tab)).containsAll(
                Arrays.asList("首页", "游戏", "充值", "下载", "我的")));
        View toolbar = main.findViewById(R.id.toolbar);
        assertTrue("home toolbar with the notice", Screen.await(() -> Screen.shows(toolbar, NOTICE)));
        assertTrue(Screen.shows(toolbar, "搜索"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_touxiang).getVisibility());
        assertFalse("channel id read at start", Constants.CHANNEL_ID.isEmpty());
        assertEquals(Util.getChannel(Steps.app()), Constants.CHANNEL_ID);

        Steps.tab(main, "充值");
        assertTrue(Screen.shows(toolbar, "充值"));
        assertFalse(Screen.shows(toolbar, NOTICE));
        Steps.tab(main, "我的");
        assertEquals(View.GONE, toolbar.getVisibility());
        Steps.tab(main, "游戏");
        assertTrue(Screen.shows(toolbar, NOTICE));

        main.findViewById(R.id.toolbar_scanning).performClick();
        Steps.next(SearchResultActivity.class);
        main.findViewById(R.id.toolbar_user).performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void indexThreeOpensTheDownloadsTab() {
        MainActivity main = Steps.start(MainActivity.class, new Intent(Steps.app(), MainActivity.class).putExtra("index", 3));
        Screen.settle(0);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        View toolbar = main.findViewById(R.id.toolbar);
        assertTrue(Screen.shows(toolbar, "下载"));
        assertFalse(Screen.shows(toolbar, NOTICE));
    }
}
