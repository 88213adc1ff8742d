/*
 * Checks the open-service tab: the upcoming and history tables, a row's download button and its
 * way into GameDetailsActivity2, paging and refreshing, the retry after a failed load, and two
 * paging cases with a reply held back. Rows are matched against gameopen.php replies posted with
 * the same parameters, so texts follow the server's data. heal runs after each test.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.fragment.HostoryServiceFragment;
import com.ixtanix.dm.ui.fragment.OpeningServiceFragment;
import com.ixtanix.dm.util.download.DownloadService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** D3: the open-service tab, its upcoming and history tables, the row download button and the way into details. */
@RunWith(AppTestRunner.class)
public class OpenServiceTabTest {

    @After
    public void heal() {
        // Runs after each test so a fault or delay set on gameopen.php does not carry into the
        // next test.
        Steps.heal();
    }

    private static JSONObject firstServer(String c) throws Exception {
        // b is the page, 1 here; c is "1" for the upcoming table and "0" for history, as these
        // tests use it; returns the first row.
        return Steps.post("gameopen.php", "{\"b\":\"1\",\"c\":\"" + c + "\"}").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void serverTablesDownloadAndDetails() throws Exception {
        JSONObject upcoming = firstServer("1");
        // Removes any earlier task for the row's file, so its button starts from its first state.
        Steps.forgetDownload(upcoming.getString("filename"));
        Activity main = Steps.launch();
        View row = Steps.row(Steps.byText(upcoming(main), "区服：" + upcoming.getString("servicename")));

        Steps.tap(row.findViewById(R.id.item_game_download));
        Steps.byText(row, "打开");
        // The task must be in dm's own util.download manager, found by the file URL.
        assertTrue(DownloadService.getDownloadManager(Steps.app()).getDownloadInfoByUrl(upcoming.getString("filename")) != null);

        Steps.tap(row);
        Intent details = Steps.started(main);
        assertEquals(GameDetailsActivity2.class.getName(), details.getComponent().getClassName());
        // Tapping the row opens the details with the row's appid in the model.
        assertEquals(upcoming.getInt("appid"), ((GameDetailsModel) details.getSerializableExtra("GameDetailsModel")).getAppid());

        Steps.tap(Steps.byText(main, "历史开服"));
        // The history table's first row must match the first row of the c=0 reply.
        Steps.byText(Steps.fragment(main, HostoryServiceFragment.class), "区服：" + firstServer("0").getString("servicename"));
    }

    private static View upcoming(Activity main) {
        Steps.tab(main, "开服表");
        return Steps.fragment(main, OpeningServiceFragment.class);
    }

    @Test
    public void upcomingLoadsMoreAndRefreshStartsAgain() throws Exception {
        View tab = upcoming(Steps.launch());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        // Page one holds 6 rows; the end scroll must add more.
        Steps.await(() -> list.getAdapter().getItemCount() == 6);
        Steps.scrollToEnd(list);
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() > 6));

        Steps.pull(tab.findViewById(R.id.swipeRefreshLayout));
        // The pull starts again from page one, back to 6 rows.
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() == 6));
    }

    @Test
    public void retryAfterErrorReloads() throws Exception {
        // gameopen.php fails until heal, so the tab shows its retry text; after heal, a tap loads
        // the first upcoming row.
        Steps.fault("gameopen.php");
        View tab = upcoming(Steps.launch());
        View retry = Steps.byText(tab, "加载失败，点击重试");
        Steps.heal();
        Steps.tap(retry);
        Steps.byText(tab, "区服：" + firstServer("1").getString("servicename"));
    }

    @Test
    public void stoppingTwiceAtTheEndAsksForTheNextPageOnce() throws Exception {
        View tab = upcoming(Steps.launch());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() == 6));
        // sent later reads the gameopen.php request, and late holds its reply, so both end scrolls
        // happen while the page-two request is waiting.
        Steps.watch();
        Steps.late("gameopen.php");
        Steps.scrollToEnd(list);
        Steps.scrollToEnd(list);
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() > 6));
        // The request asked for page 2 (b=2), so the second scroll did not ask for a further page.
        assertEquals("2", Steps.sent("gameopen.php").getString("b"));
    }

    @Test
    public void historyRefreshDropsTheNextPageOnItsWay() throws Exception {
        Activity main = Steps.launch();
        Steps.tab(main, "开服表");
        Steps.tap(Steps.byText(main, "历史开服"));
        View tab = Steps.fragment(main, HostoryServiceFragment.class);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() > 0));
        int firstPage = list.getAdapter().getItemCount();
        // The next-page reply is held back, then a pull starts page one again; after the list
        // fills and 1500 ms more pass, the count must still equal page one, so the late page was
        // not appended.
        Steps.late("gameopen.php");
        Steps.scrollToEnd(list);
        Steps.pull(tab.findViewById(R.id.swipeRefreshLayout));
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() > 0));
        Screen.settle(1500);
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }
}
