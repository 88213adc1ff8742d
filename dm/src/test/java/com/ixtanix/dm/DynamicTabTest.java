/*
 * Checks the dynamic tab: opening news pages from the news list and from the head banner, paging
 * to the end of the news list, and scrolling while a refresh reply is held back. The expected news
 * items come from posting the same information.php and getsplashimg.php requests, so assertions
 * follow the server's data rather than fixed ids. Each test launches the main activity afresh.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtanix.dm.ui.activity.WebViewActivity;
import com.ixtanix.dm.ui.fragment.DynamicFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** D4: the dynamic tab, its news banner and paged news list, and the way into a news page. */
@RunWith(AppTestRunner.class)
public class DynamicTabTest {

    @After
    public void heal() {
        // Runs after each test so that a fault or delay a test set on an endpoint does not carry
        // into the next one.
        Steps.heal();
    }

    private static View dynamicTab(Activity main) {
        Steps.tab(main, "动态");
        return Steps.fragment(main, DynamicFragment.class);
    }

    /**
     * The intent the last tap started must target WebViewActivity and carry the item's id and
     * appid as int extras; a missing extra reads as 0 and fails against the reply's value.
     */
    private static void assertOpensNews(Activity main, JSONObject news) throws Exception {
        Intent intent = Steps.started(main);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(news.getInt("id"), intent.getIntExtra("id", 0));
        assertEquals(news.getInt("appid"), intent.getIntExtra("appid", 0));
    }

    @Test
    public void newsAndBannerOpenNewsPages() throws Exception {
        // The second item of the page-1 news reply (a=1) and the first banner entry (a=3) give the
        // title and ids the screen should use.
        JSONObject second = Steps.post("information.php", "{\"a\":\"1\"}").getJSONArray("data").getJSONObject(1);
        JSONObject banner = Steps.post("getsplashimg.php", "{\"a\":\"3\"}").getJSONArray("data").getJSONObject(0);
        Activity main = Steps.launch();
        View tab = dynamicTab(main);
        Steps.tap(Steps.byText(tab, second.getString("title")));
        assertOpensNews(main, second);

        // The banner is tapped after the list tap on the same screen, so the second check reads
        // the next started activity.
        Steps.tapBanner(tab.findViewById(R.id.head_banner));
        assertOpensNews(main, banner);
    }

    /** Once the last page is shown, a refresh asks for the first page alone; scrolling before its reply is safe. */
    @Test
    public void loadsMoreNewsAtTheEndThenScrollsWhileARefreshIsOnItsWay() throws Exception {
        View tab = dynamicTab(Steps.launch());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        // Waits for a first-page item to show, so the scroll acts on a loaded list.
        Steps.byText(tab, "阅读 3520");
        Steps.scrollToEnd(list);
        // Reaching the end appends the next page; 12 is the total once the last page is shown.
        assertTrue(Steps.await(() -> list.getAdapter().getItemCount() == 12));
        list.scrollToPosition(11);
        // Position 11 is the last of the 12 items, where the end-of-data footer must show.
        Steps.byText(tab, "没有更多数据了");
        // Holds back the next information.php reply, so the refresh is still waiting when the list
        // is moved by -4000, upward.
        Steps.late("information.php");
        Steps.pullThenScroll(tab.findViewById(R.id.swipeRefreshLayout), -4000);
        // Once the held reply arrives, the first-page item shows again.
        Steps.byText(tab, "阅读 3520");
    }
}
