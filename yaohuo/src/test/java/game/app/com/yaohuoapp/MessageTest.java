/*
 * Registers a new account and opens its message list through the 我的 tab entry. It checks that only
 * that account's three messages are listed and that the first one opens a details screen. The
 * paging test holds back the next getmessage.php reply, scrolls to the end twice, then reads the
 * last request sent.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y14 messages of the account (getmessage.php) and a message's details. */
@RunWith(AppTestRunner.class)
public class MessageTest {
    @After
    public void heal() {
        Steps.heal();
    }

    @Test
    public void listsMessagesAndOpensOne() throws Exception {
        Activity messages = Steps.entry(Steps.register(), R.id.ll_user_message);
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screen.shows(messages, "系统维护通知"));
        assertFalse(Screen.shows(messages, "礼包领取成功")); // another account's message

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = Steps.open(Steps.started(messages));
        assertTrue(Screen.shows(details, "消息详情"));
        assertTrue(Screen.shows(details, "系统维护通知"));
        assertTrue(Screen.shows(details, "平台将于本周四凌晨2:00至4:00进行维护"));
    }

    /** Scrolling to the end again while the next page is on its way asks for no further page. */
    @Test
    public void onePageLoadsAtATime() throws Exception {
        Activity messages = Steps.entry(Steps.register(), R.id.ll_user_message);
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() == 3));
        Steps.watch();
        Steps.late("getmessage.php");
        Steps.scrollToEnd(list);
        Steps.scrollToEnd(list);
        Screen.settle(1500);
        // A b of 2 in the last request means no page beyond the second was asked for while that
        // request was pending.
        assertEquals("2", Steps.sent("getmessage.php").getString("b"));
    }
}
