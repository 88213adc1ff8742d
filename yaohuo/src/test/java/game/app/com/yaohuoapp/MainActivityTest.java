/*
 * Builds MainActivity in four ways: a plain launch to walk its five tabs and toolbar states, a
 * re-creation from a saved Bundle, a full lifecycle down to destroy with the extra index 3, and a
 * start with that same extra. All tabs share one toolbar view, so after each tab switch the test
 * checks what that view now shows or whether it is gone. NOTICE holds the notice text because
 * several tests look for it.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import game.app.com.yaohuoapp.ui.activity.SearchResultActivity;
import game.app.com.yaohuoapp.ui.fragment.DownFragment;
import game.app.com.yaohuoapp.ui.fragment.HomeFragment;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.Util;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
        // The channel id must be non-empty and equal to what Util.getChannel reads from the app,
        // which shows that Constants.CHANNEL_ID was filled at startup.
        assertFalse("channel id read at start", Constants.CHANNEL_ID.isEmpty());
        assertEquals(Util.getChannel(Steps.app()), Constants.CHANNEL_ID);

        Steps.tab(main, "充值");
        assertTrue(Screen.shows(toolbar, "充值"));
        assertFalse(Screen.shows(toolbar, NOTICE));
        Steps.tab(main, "我的");
        // The 我的 tab hides the toolbar entirely, and the game tab then brings back the notice that
        // the pay tab had replaced.
        assertEquals(View.GONE, toolbar.getVisibility());
        Steps.tab(main, "游戏");
        assertTrue(Screen.shows(toolbar, NOTICE));

        main.findViewById(R.id.toolbar_scanning).performClick();
        Steps.next(SearchResultActivity.class);
        // The user button switches the pager to item 4, the 我的 tab, and hides the toolbar just as
        // choosing that tab does.
        main.findViewById(R.id.toolbar_user).performClick();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    /** After the process ended, the system re-creates the home tab from the saved state; the banner reply fills it. */
    @Test
    public void homeTabRecreatedFromSavedStateShowsTheBannerReply() {
        Bundle saved = new Bundle();
        // This first instance only fills the Bundle; the second is set up from it, so its home
        // fragment is restored from saved state.
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        View home = Steps.fragment(again, HomeFragment.class);
        assertTrue(Screen.await(() -> Screen.shows(home, "剑影江湖")));
    }

    /** The downloads tab lets go of its receiver when the screen ends. */
    @Test
    public void downloadsTabUnregistersItsReceiverAtTheEnd() {
        Robolectric.buildActivity(MainActivity.class, new Intent(Steps.app(), MainActivity.class).putExtra("index", 3))
                .setup().pause().stop().destroy();
        // Any receiver still registered for the download action must not be an inner class of
        // DownFragment; an empty list also passes.
        for (BroadcastReceiver r : shadowOf(Steps.app()).getReceiversForIntent(new Intent("action.update.download"))) {
            assertNotEquals(DownFragment.class, r.getClass().getEnclosingClass());
        }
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
