/*
 * Gives a freshly registered account gift codes by posting getgiftcode.php directly, then opens
 * the gift list from the 我的 tab entry. One test opens a code's dialog and copies the code to the
 * clipboard. The other receives eight gifts, so the list shows a first page of six and, after
 * scrolling, all eight.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** Y15 my gift codes (mygift.php, paged), the code dialog and copy. */
@RunWith(AppTestRunner.class)
public class MyGiftTest {

    /**
     * Posts the gift id as a and the account name as b, and returns the code from the reply's data
     * field.
     */
    private static String receive(String name, int gift) throws Exception {
        return Steps.post("getgiftcode.php", new JSONObject().put("a", gift).put("b", name).toString()).getString("data");
    }

    @Test
    public void showsReceivedCodeAndCopiesIt() throws Exception {
        String name = Steps.register();
        String code = receive(name, 1);
        Activity gifts = Steps.entry(name, R.id.ll_user_gift);
        assertTrue(Screen.await(() -> Screen.shows(gifts, "新手礼包")));

        Steps.click(gifts, R.id.gift_conversion_code);
        View dialog = Steps.dialog();
        assertTrue(Screen.shows(dialog, "兑换码：" + code));
        dialog.findViewById(R.id.gift_copy).performClick();
        assertEquals(code, Steps.clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolling to the end of the first page (6 codes) asks the next page and appends it. */
    @Test
    public void loadMoreAppendsNextPage() throws Exception {
        String name = Steps.register();
        // Eight gifts against a page of six leave two for the second page, so the count must go
        // from 6 to 8.
        for (int gift : new int[]{1, 4, 5, 6, 7, 8, 9, 10}) {
            receive(name, gift);
        }
        Activity gifts = Steps.entry(name, R.id.ll_user_gift);
        RecyclerView list = gifts.findViewById(R.id.recycler_view);
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() == 6));

        Steps.scrollToEnd(list);
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() == 8));
    }
}
