/*
 * Checks the home tab: the notice and recommended heading, the banner and list rows that open
 * GameDetailsActivity2, paging the game list and refreshing it back to page one, and the retry
 * after a failed load. Each test launches the main activity afresh, and heal runs after each one.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** D2: the home tab (banner, notice, recommended games, paged game list) and its way into a game's details. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    @After
    public void heal() {
        // Runs after each test so a fault set on gamelist.php does not carry into the next test.
        Steps.heal();
    }

    /**
     * The last started intent must target GameDetailsActivity2; the game is read from its
     * serializable GameDetailsModel extra.
     */
    private static GameDetailsModel details(Activity main) {
        Intent intent = Steps.started(main);
        assertEquals(GameDetailsActivity2.class.getName(), intent.getComponent().getClassName());
        return (GameDetailsModel) intent.getSerializableExtra("GameDetailsModel");
    }

    /** Scrolls the home list to the position and finds the text there. */
    private static View scrolledTo(View home, int position, String text) {
        ((RecyclerView) home.findViewById(R.id.recycler_view)).scrollToPosition(position);
        // Scrolling first brings the row into view, so byText can find it.
        return Steps.byText(home, text);
    }

    @Test
    public void showsHomeAndOpensGameDetails() {
        Activity main = Steps.launch();
        View home = Steps.fragment(main, HomeFragment.class);
        Steps.byText(home, "欢迎来到游戏盒子！新用户注册即送新手礼包，每日开服表准时更新。");
        Steps.byText(home, "热门推荐");
        Steps.tapBanner(home.findViewById(R.id.home_banner));
        // The banner's first image opens game 101.
        assertEquals(101, details(main).getAppid());

        // Position 3 holds 萌宠大作战, game 103, which must arrive with a non-empty photo list.
        Steps.tap(scrolledTo(home, 3, "萌宠大作战"));
        GameDetailsModel game = details(main);
        assertEquals(103, game.getAppid());
        assertFalse(game.getPhoto().isEmpty());
    }

    @Test
    public void loadMoreAppendsPageTwoAndRefreshStartsAgain() throws Exception {
        View home = Steps.fragment(Steps.launch(), HomeFragment.class);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Waits for the 7 items of page one, so the scroll reaches the end of page one.
        Steps.await(() -> list.getAdapter().getItemCount() == 7);
        Steps.scrollToEnd(list);
        // Scrolling to the end appends page two, 2 more items for 9; position 8, the last, shows
        // 消除物语.
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() == 9));
        scrolledTo(home, 8, "消除物语");

        // The pull starts from page one again, so the count drops back to 7.
        Steps.pull(home.findViewById(R.id.swipeRefreshLayout));
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() == 7));
    }

    @Test
    public void retryAfterErrorReloads() throws Exception {
        // gamelist.php fails until heal, so the tab shows its retry text; after heal, a tap
        // reloads the list.
        Steps.fault("gamelist.php");
        View home = Steps.fragment(Steps.launch(), HomeFragment.class);
        View retry = Steps.byText(home, "加载失败，点击重试");
        Steps.heal();
        Steps.tap(retry);
        scrolledTo(home, 3, "萌宠大作战");
    }
}
