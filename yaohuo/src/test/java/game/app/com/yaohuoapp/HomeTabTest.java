/*
 * Opens the home tab before each test and waits until the first row and the last one (position 6)
 * show their data, so both tests start with all seven rows bound. rowsShowTheServersData checks
 * each row's text or image, and entriesOpenTheirScreens clicks entries and reads the extras of the
 * intents they start. shows tolerates an unbound row and so suits polling; row assumes the row is
 * bound.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.activity.InfomationActivity;
import game.app.com.yaohuoapp.ui.activity.NewWebActivity;
import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.ui.activity.WebViewActivity;
import game.app.com.yaohuoapp.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** Y2: the home tab's seven rows with the server's data, and where its entries lead. A tall screen shows all rows at once. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h6000dp")
public class HomeTabTest {
    private RecyclerView home;

    @Before
    public void openHome() {
        home = (RecyclerView) Steps.fragment(Steps.launch(), HomeFragment.class).findViewById(R.id.recycler_view);
        // Waiting on positions 0 and 6 proves the adapter holds at least seven rows; rows 1, 4 and
        // 5 are still awaited in the test because their content may arrive later.
        assertTrue(Screen.await(() -> shows(0, "剑影江湖") && shows(6, "魔域传说")));
    }

    private boolean shows(int position, String text) {
        RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(position);
        return holder != null && Screen.shows(holder.itemView, text);
    }

    /**
     * Uses the holder without a null check, so call it only for a row that is already bound;
     * otherwise it throws NullPointerException.
     */
    private View row(int position) {
        return home.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowTheServersData() {
        assertTrue(Screen.shows(row(0), "国风武侠，御剑江湖"));
        assertTrue(Screen.await(() -> shows(1, "消除物语")));
        assertTrue(Screen.shows(row(2), "《剑影江湖》全新门派“天音阁”今日上线"));
        assertTrue(Screen.shows(row(2), "今天"));
        assertTrue(Screen.shows(row(3), "【视频】极速飞车漂移教学"));
        assertTrue("welfare games", Screen.await(() -> shows(4, "萌宠大作战")));
        assertTrue("hot image", Screen.await(() -> ((ImageView) row(5).findViewById(R.id.img_hot_game)).getDrawable() != null));
    }

    @Test
    public void entriesOpenTheirScreens() {
        // A click on the first recommended game must start GameDetailActivity with gameId 101.
        row(0).findViewById(R.id.rl_frist_game_recomm).performClick();
        assertEquals(101, Steps.next(GameDetailActivity.class).getIntExtra("gameId", -1));
        Steps.click(row(0), "人气游戏");
        Intent list = Steps.next(TablayoutActivity.class);
        assertEquals(3, list.getIntExtra("index", -1));
        assertEquals(1, list.getIntExtra("typeid", -1));
        Steps.click(row(0), "开服表");
        assertEquals(5, Steps.next(TablayoutActivity.class).getIntExtra("index", -1));
        Steps.click(row(0), "返利申请");
        assertTrue(Steps.next(NewWebActivity.class).getStringExtra("url").endsWith("/web/huodong.html"));

        // With activity checking on, starting an activity that nothing installed resolves fails
        // instead of being recorded. That is how the missing QQ app leads to the toast below.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        Steps.click(row(0), "加入玩家QQ群");
        assertEquals("未安装QQ！，请先安装！", ShadowToast.getTextOfLatestToast());

        Steps.click(row(2), "《三国霸业》跨服国战赛季开启");
        Intent news = Steps.next(WebViewActivity.class);
        // A news row passes both the news id and its game's appid (104 here).
        assertEquals(2, news.getIntExtra("id", -1));
        assertEquals(104, news.getIntExtra("appid", -1));
        Steps.click(row(3), "更多");
        assertEquals("2", Steps.next(InfomationActivity.class).getStringExtra("typeid"));
    }
}
