/*
 * Checks a game's gift hall: the gift counts, receiving and copying a code when logged in, the
 * toast when logged out, and the message for a sold-out gift. Logged-in tests call loginAs first,
 * and logout after each test resets the shared login state.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtanix.dm.ui.activity.GameDetailsActivity;
import com.ixtanix.dm.ui.activity.ReceiveGiftActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** D9: a game's gift hall: counts, receiving a code when logged in, and what it says otherwise. */
@RunWith(AppTestRunner.class)
public class ReceiveGiftTest {

    /** The login flag is static: a new process starts logged out, and so does the next test. */
    @After
    public void logout() {
        Steps.logout();
    }

    /** With the extras GameDetailsActivity's gift button gives it. */
    private static Activity open(int gameId, String name) {
        // Builds the intent by hand with gameId, gameName and an empty gameIcon.
        return Steps.open(new Intent(Steps.app(), ReceiveGiftActivity.class)
                .putExtra("gameId", gameId).putExtra("gameName", name).putExtra("gameIcon", ""));
    }

    /**
     * Finds the gift's row by its title and taps that row's receive button.
     */
    private static void receive(Activity gifts, String title) {
        Steps.tap(Steps.row(Steps.byText(gifts, title)).findViewById(R.id.item_gift_receive));
    }

    @Test
    public void loggedInReceivesAndCopiesCode() {
        Steps.loginAs("dm1-d9");
        // Here the gift hall is reached from game 104's details screen through its 领取礼包 button.
        Activity details = Steps.open(new Intent(Steps.app(), GameDetailsActivity.class).putExtra("gameId", 104));
        Steps.byText(details, "三国霸业");
        Steps.tap(Steps.byText(details, "领取礼包"));
        Activity gifts = Steps.open(Steps.started(details));
        // Game 104 has 2 gifts, both receivable.
        Steps.byText(gifts, "共2个礼包");
        Steps.byText(gifts, "可领取2个");
        receive(gifts, "主公礼包");
        // The code must be SGZG followed by exactly four digits.
        Steps.giftCodeShownAndCopied("兑换码：SGZG\\d{4}");
    }

    @Test
    public void loggedOutGetsPleaseLogin() {
        Steps.logout();
        // Logged out, receiving must give the 请先登录 toast and show no code dialog.
        receive(open(104, "三国霸业"), "主公礼包");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(Steps.showsDialog());
    }

    @Test
    public void giftOutOfStockGivesMessageNotCode() {
        // An account of its own, so the mygift.php list at the end holds only what this test
        // received.
        Steps.loginAs("dm1-d9-stock");
        Activity gifts = open(101, "剑影江湖");
        Steps.byText(gifts, "可领取2个");
        View soldOut = Steps.row(Steps.byText(gifts, "开服礼包"));
        // The 开服礼包 row shows 已领完 before any tap.
        Steps.byText(soldOut, "已领完");
        receive(gifts, "开服礼包");
        assertTrue(Steps.await(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Steps.showsDialog());
        // The account's gift list must be empty: the sold-out gift was not given.
        assertEquals(0, Steps.post("mygift.php", "{\"a\":\"dm1-d9-stock\"}").optJSONArray("data").length());
    }
}
