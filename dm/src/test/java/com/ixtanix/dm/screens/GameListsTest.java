/*
 * Exercises the game lists: the welfare tabs (index 2 of the tab screen), the all-games page
 * reached from the type screen (index 4), a category list and its retry after a failed load, and a
 * pull to refresh that overlaps a scroll. Steps.fault and late change how the server answers named
 * endpoints. heal runs after every test so a change made in one does not reach the next.
 * opensDetails checks that a row click starts the details screen with the row's game id.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.GameDetailsActivity;
import com.ixtanix.dm.ui.activity.GameTypeActivity;
import com.ixtanix.dm.ui.activity.GameTypeListActivity;
import com.ixtanix.dm.ui.activity.TablayoutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.test.Screen;

/** D11: the welfare and all-games tabs of TablayoutActivity; D13: GameTypeActivity and GameTypeListActivity. */
@RunWith(AppTestRunner.class)
public class GameListsTest {

    /**
     * Runs after each test, failed or not, so the next one sees normal server replies.
     */
    @After
    public void heal() {
        Steps.heal();
    }

    /**
     * Selects the tab by its position, counted from 0.
     */
    private static void select(TablayoutActivity screen, int tab) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(tab).select();
    }

    private static void opensDetails(android.app.Activity list, String game, int appid) {
        Steps.row(list, game).performClick();
        // -1 is the default when the extra is absent, so a missing gameId fails the equality.
        assertEquals(appid, Steps.next(GameDetailsActivity.class).getIntExtra("gameId", -1));
    }

    @Test
    public void welfareTabsListDiscountedGamesThatOpenDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TablayoutActivity.class).putExtra("index", 2);
        TablayoutActivity welfare = Steps.start(TablayoutActivity.class, intent);
        assertTrue(Screen.await(() -> Steps.row(welfare, "仙侠奇缘") != null));
        View row = Steps.row(welfare, "仙侠奇缘");
        // A welfare row shows both its discount and its new-game badge, while the row for 萌宠大作战
        // has no first-charge label.
        assertTrue(Screen.shows(row, "首充5折") && Screen.shows(row, "新游"));
        assertFalse(Screen.shows(Steps.row(welfare, "萌宠大作战"), "首充"));
        // Positions 1 and 2 each load their own list, each checked by one game expected on it.
        select(welfare, 1);
        assertTrue(Screen.await(() -> Steps.row(welfare, "极速飞车") != null));
        select(welfare, 2);
        assertTrue(Screen.await(() -> Steps.row(welfare, "星海征途") != null));
        opensDetails(welfare, "星海征途", 102);
    }

    @Test
    public void allGamesFromTheTypeScreenPageAndDownload() {
        GameTypeActivity types = Steps.start(GameTypeActivity.class);
        assertTrue(Screen.await(() -> Steps.row(types, "竞速") != null));
        Steps.row(types, "全部").performClick();
        TablayoutActivity all = Steps.follow(TablayoutActivity.class);
        // The type screen's 全部 row opens the tab screen on index 4, the all-games page.
        assertEquals(4, all.getIntent().getIntExtra("index", -1));
        RecyclerView latest = (RecyclerView) all.findViewById(R.id.recycler_view);
        // The first page holds 6 games; scrolling to the end loads 2 more, making 8.
        assertTrue(Screen.await(() -> latest.getAdapter().getItemCount() == 6));
        // The download button is kept as one view reference; the await checks that this same
        // view's text turns to the install label.
        View download = Steps.row(latest, "魔域传说").findViewById(R.id.item_game_download);
        download.performClick();
        assertTrue(Screen.await(() -> Screen.shows(download, "安装")));
        Steps.scrollToEnd(latest);
        assertTrue(Screen.await(() -> latest.getAdapter().getItemCount() == 8));
        // Switching to tab 2 afterwards still loads that tab's own list.
        select(all, 2);
        assertTrue(Screen.await(() -> Steps.row(all, "萌宠大作战") != null));
    }

    @Test
    public void aCategoryListsItsGames() {
        GameTypeActivity types = Steps.start(GameTypeActivity.class);
        assertTrue(Screen.await(() -> Steps.row(types, "策略") != null));
        assertTrue(Screen.shows(types, "全部"));
        Steps.row(types, "策略").performClick();
        GameTypeListActivity list = Steps.follow(GameTypeListActivity.class);
        assertTrue(Screen.await(() -> Steps.row(list, "三国霸业") != null));
        assertTrue(Screen.shows(list, "策略") && Screen.shows(list, "星海征途"));
        // A game outside the category must not be listed.
        assertFalse(Screen.shows(list, "剑影江湖"));
        opensDetails(list, "星海征途", 102);
    }

    @Test
    public void aCategoryListOffersRetryAfterAFailedLoad() throws Exception {
        GameTypeActivity types = Steps.start(GameTypeActivity.class);
        assertTrue(Screen.await(() -> Steps.row(types, "策略") != null));
        // Set after the type screen has loaded, so only the category list's gameclassmore.php
        // request fails.
        Steps.fault("gameclassmore.php");
        Steps.row(types, "策略").performClick();
        GameTypeListActivity list = Steps.follow(GameTypeListActivity.class);
        View retry = Steps.byText(list, "加载失败，点击重试");
        // Heals before tapping so the retried request succeeds; the retry view found during the
        // failure is reused.
        Steps.heal();
        Steps.tap(retry);
        assertTrue(Screen.await(() -> Steps.row(list, "三国霸业") != null));
    }

    @Test
    public void scrollingWhileARefreshIsOnItsWay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TablayoutActivity.class).putExtra("index", 4);
        TablayoutActivity all = Steps.start(TablayoutActivity.class, intent);
        RecyclerView latest = (RecyclerView) all.findViewById(R.id.recycler_view);
        assertTrue(Screen.await(() -> latest.getAdapter().getItemCount() == 6));
        Steps.scrollToEnd(latest);
        assertTrue(Screen.await(() -> latest.getAdapter().getItemCount() == 8));
        // Delays the refresh reply for gamenewslist.php so the pull and the scroll overlap while
        // the refresh is still pending.
        Steps.late("gamenewslist.php");
        Steps.pullThenScroll(all.findViewById(R.id.swipeRefreshLayout), -2000);
        // When the delayed refresh lands, the list must hold exactly the first page of 6 again,
        // not the 8 from before.
        assertTrue(Screen.await(() -> latest.getAdapter().getItemCount() == 6));
        assertTrue(Screen.await(() -> Steps.row(latest, "魔域传说") != null));
    }
}
