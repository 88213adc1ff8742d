/*
 * Covers TablayoutActivity, whose "index" extra picks the screen: 3 for game charts, 4 for
 * recommendations and 5 for the paged open-server table. A "typeid" extra goes with it. The list
 * tests click tab titles anywhere in the window and wait until one known game shows and another is
 * gone. Some tests make the server fail or delay an endpoint with Steps.fault or Steps.late.
 * heal() runs Steps.heal after every test so that a fault left behind cannot reach a later test.
 * The table test reads every bound item of a very tall list and checks its day headers against
 * dates computed from today.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadService;

import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.ui.entity.GameModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.test.Screen;

/** Y7 indexes 3 (game charts), 4 (recommendations, no caller) and 5 (open-server table with day headers, paged). */
@RunWith(AppTestRunner.class)
public class TablayoutListsTest {
    @After
    public void heal() {
        Steps.heal();
    }

    private static TablayoutActivity open(int index, int typeid) {
        // The table screen is opened with typeid -1, and the charts and recommendations with 1.
        return Steps.start(TablayoutActivity.class,
                new Intent(Steps.app(), TablayoutActivity.class).putExtra("index", index).putExtra("typeid", typeid));
    }

    /** Clicks the list tab and waits until the list shows the one game and not the other. */
    private static void tab(TablayoutActivity screen, String tab, String shown, String gone) {
        // Tabs are found by their title text within the whole decor view rather than by id.
        Steps.click(screen.getWindow().getDecorView(), tab);
        // Requiring the old game to be gone as well ensures the previous tab's list is no longer
        // on screen.
        assertTrue(tab, Screen.await(() -> Screen.shows(screen, shown) && !Screen.shows(screen, gone)));
    }

    @Test
    public void chartsSwitchBetweenTheirThreeLists() {
        TablayoutActivity charts = open(3, 1);
        assertTrue(Screen.await(() -> Screen.shows(charts, "三国霸业") && Screen.shows(charts, "消除物语")));
        tab(charts, "首发游戏", "魔域传说", "三国霸业");
        tab(charts, "满级游戏", "星海征途", "仙侠奇缘");
        Steps.click(charts.getWindow().getDecorView(), "星海征途");
        // 星海征途 is the game with id 102, so clicking it must start details with that gameId.
        assertEquals(102, Steps.next(GameDetailActivity.class).getIntExtra("gameId", -1));
    }

    /** A tab click empties the list at once (scrolling it then binds no row of the old list), and drops the reply of the tab left. */
    @Test
    public void chartsTabSwitchEmptiesTheListAndDropsTheOldTabsReply() throws Exception {
        TablayoutActivity charts = open(3, 1);
        RecyclerView list = (RecyclerView) charts.findViewById(R.id.recycler_view);
        assertTrue(Screen.await(() -> Screen.shows(charts, "三国霸业")));
        // Holds back the 首发游戏 reply so that it is still in flight during the checks below.
        Steps.late("gamefristlist.php");
        Steps.click(charts.getWindow().getDecorView(), "首发游戏");
        // Scrolling right after the click binds rows, and none may show the old tab's game, which
        // proves the list emptied at once.
        list.scrollBy(0, 2000);
        assertFalse(Screen.shows(list, "三国霸业"));

        Steps.click(charts.getWindow().getDecorView(), "满级游戏"); // while 首发游戏's reply is on its way
        assertTrue(Screen.await(() -> Screen.shows(charts, "星海征途")));
        // 1500 ms leaves time for the held-back reply to arrive; the count staying at 满级游戏's 3
        // shows that reply was dropped.
        Screen.settle(1500);
        assertEquals("满级游戏 only", 3, list.getAdapter().getItemCount());
    }

    /** A first page that failed offers retry; a later page that failed is asked for again at the next scroll to the end. */
    @Test
    public void chartsPageThatFailedIsAskedForAgain() throws Exception {
        Steps.fault("gametoplist.php");
        TablayoutActivity charts = open(3, 1);
        RecyclerView list = (RecyclerView) charts.findViewById(R.id.recycler_view);
        // With the first page failing, the list shows the retry prompt instead of rows.
        assertTrue(Screen.await(() -> Screen.shows(charts, "加载失败，点击重试")));
        Steps.heal();
        Steps.tap(Steps.find(charts.getWindow().getDecorView(), "加载失败，点击重试"));
        // After healing, a tap on the prompt loads the first page of 6 games.
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() == 6));
        Steps.fault("gametoplist.php");
        Steps.scrollToEnd(list);
        // The second page request fails during this settle, so the list keeps its 6 rows.
        Screen.settle(500);
        Steps.heal();
        Steps.scrollToEnd(list);
        // A second scroll to the end asks for that page again, which brings 2 more rows for 8 in
        // all.
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() == 8));
    }

    /** The row that showed a game with a download, bound to another tab's game without one, shows nothing of that download. */
    @Test
    public void chartRowReusedForAnotherGameShowsNotTheOldDownload() throws Exception {
        // The first chart game's filename becomes the download key, so 三国霸业's row is bound to that
        // task.
        String key = Steps.post("gametoplist.php", "{\"b\":\"1\"}").getJSONArray("data").getJSONObject(0).getString("filename");
        // A stalled URL keeps the task running at 0%.
        DownloadService.getDownloadManager().addTask(key, new GameModel(), OkGo.get(Steps.stalledUrl("g104.apk")), null);
        try {
            TablayoutActivity charts = open(3, 1);
            assertTrue(Screen.await(() -> Screen.shows(Steps.row(charts, "三国霸业"), "0%")));
            tab(charts, "首发游戏", "剑影江湖", "三国霸业");
            // Pausing after the switch changes the old task's state while its former row now shows
            // 剑影江湖, and that row must still read 下载.
            DownloadService.getDownloadManager().pauseTask(key);
            Screen.settle(100);
            assertTrue(Screen.shows(Steps.row(charts, "剑影江湖"), "下载"));
        } finally {
            // The download manager is shared across tests, so the task is removed even when an
            // assertion fails.
            DownloadService.getDownloadManager().removeTask(key);
        }
    }

    @Test
    public void recommendationsSwitchBetweenTheirThreeLists() {
        TablayoutActivity recommended = open(4, 1);
        assertTrue(Screen.await(() -> Screen.shows(recommended, "萌宠大作战")));
        tab(recommended, "本周推荐", "极速飞车", "萌宠大作战");
        tab(recommended, "满V游戏", "星海征途", "极速飞车");
    }

    /** All 17 openings over three pages, under one header per day: past days, 今日开服, days to come. */
    @Test
    @Config(qualifiers = "h6000dp")
    public void openServerTableHasOneHeaderPerDayOverItsPages() {
        // The h6000dp qualifier makes the screen tall enough to bind every item, so the child
        // count covers the whole list.
        TablayoutActivity table = open(5, -1);
        RecyclerView list = (RecyclerView) table.findViewById(R.id.recycler_view);
        for (String page : new String[]{"双线2服", "星域2服", "飞车1服"}) {
            // Each page is awaited by a name on it, and scrolling to the end then requests the
            // next page.
            assertTrue(page, Screen.await(() -> Screen.shows(list, page)));
            Steps.scrollToEnd(list);
        }
        Screen.settle(500);
        List<String> headers = new ArrayList<>();
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Each item is either a day header, with rl_open_title visible, or an opening counted
            // as a row.
            if (item.findViewById(R.id.rl_open_title).getVisibility() != View.VISIBLE) {
                rows++;
                continue;
            }
            TextView day = (TextView) item.findViewById(R.id.tv_title_time);
            headers.add(day.getText().toString());
            // The first three headers (past days) use xingzhuang_old, the fourth (today) uses
            // xingzhuang_today, and later ones use xingzhuang; drawables are compared by constant
            // state because each getDrawable call returns a new object.
            int shape = headers.size() < 4 ? R.drawable.xingzhuang_old
                    : headers.size() == 4 ? R.drawable.xingzhuang_today : R.drawable.xingzhuang;
            assertEquals(day.getText().toString(), ContextCompat.getDrawable(Steps.app(), shape).getConstantState(),
                    day.getBackground().getConstantState());
        }
        assertEquals(Arrays.asList(day(-3), day(-2), day(-1), "今日开服", day(1), day(2), day(3)), headers);
        assertEquals(17, rows);
    }

    private static String day(int offset) {
        // Calendar.add rolls over month ends, so an offset of -1 on the first of a month gives the
        // last day of the month before.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("MM-dd").format(c.getTime());
    }
}
