/*
 * Opens InfomationActivity with typeid "1" as the news list and waits until the list has items.
 * One test checks that six news rows come first with no video titles among them, and that
 * scrolling to the end adds a seventh. The other opens a news item's page and fetches the URL its
 * WebView loaded, then opens NewWebActivity with a link built from the web.base system property.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import game.app.com.yaohuoapp.ui.activity.InfomationActivity;
import game.app.com.yaohuoapp.ui.activity.NewWebActivity;

import standin.test.Screen;

/** Y10 news / video list (morenews.php) and Y19 the web pages: a news item's page, a link's page. */
@RunWith(AppTestRunner.class)
public class NewsTest {

    /** InfomationActivity as the home tab's "more" of the news row starts it (typeid "1"). */
    private static Activity news() throws Exception {
        Intent more = new Intent(Steps.app(), InfomationActivity.class).putExtra("typeid", "1");
        Activity activity = Steps.open(more);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() > 0));
        return activity;
    }

    /**
     * Reads the last URL handed to the WebView, as Robolectric's WebView shadow records it; no
     * page content is rendered.
     */
    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void newsListShowsTheNewsOnlyAndPages() throws Exception {
        Activity news = news();
        RecyclerView list = news.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(Screen.shows(news, "《剑影江湖》全新门派“天音阁”今日上线"));
        assertTrue(Screen.shows(news, "今天"));
        assertFalse(Screen.shows(news, "【视频】"));

        Steps.scrollToEnd(list);
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() == 7));
    }

    @Test
    public void newsItemAndLinkOpenTheirPages() throws Exception {
        Activity news = news();
        RecyclerView list = news.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Activity details = Steps.open(Steps.started(news));
        // Because the shadowed WebView renders nothing, the loaded URL is fetched over HTTP, and
        // the page must contain the news body.
        assertTrue(Steps.http(loaded(details), "").contains("天音阁以琴音御敌"));

        // The link is web.base followed directly by web/huodong.html, with no separator added, so
        // web.base is expected to end in a slash.
        String link = System.getProperty("web.base") + "web/huodong.html";
        Activity web = Steps.open(new Intent(Steps.app(), NewWebActivity.class).putExtra("url", link));
        assertEquals(link, loaded(web));
    }
}
