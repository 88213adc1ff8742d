/*
 * Checks the message list and one message's details for player01. It also checks a new user's gift
 * code in the gift list, its dialog, and copying it to the clipboard. The code is fetched from the
 * server first so the test knows the exact value the screen should show.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.MessageActivity;
import com.ixtanix.dm.ui.activity.MessageDetailsActivity;
import com.ixtanix.dm.ui.activity.MyGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** D14: MessageActivity and MessageDetailsActivity; D15: MyGiftActivity (the 我的 tab opens both with no extras). */
@RunWith(AppTestRunner.class)
public class MessagesAndGiftsTest {
    @Test
    public void messagesOpenTheirDetails() {
        // Only this test logs in as player01; the gift test makes its own user.
        Steps.login("player01", "123456");
        MessageActivity messages = Steps.start(MessageActivity.class);
        assertTrue(Screen.await(() -> Steps.row(messages, "礼包领取成功") != null));
        assertTrue(Screen.shows(messages, "系统维护通知"));
        Steps.row(messages, "新游上线").performClick();
        MessageDetailsActivity details = Steps.follow(MessageDetailsActivity.class);
        assertTrue(Screen.shows(details, "新游上线"));
        assertTrue(Screen.shows(details, "《仙侠奇缘》已上线，新服前三天充值双倍，快来体验！"));
    }

    @Test
    public void myGiftCodeShowsAndCopies() throws Exception {
        String user = Steps.newUser("abc123");
        // Gets a code from getgiftcode.php for the new user before the screen opens, so the gift
        // list has a row for it and the expected code is known.
        String code = Steps.post("getgiftcode.php", "{\"a\":\"10\",\"b\":\"" + user + "\"}").getString("data");
        MyGiftActivity gifts = Steps.start(MyGiftActivity.class);
        assertTrue(Screen.await(() -> Steps.row(gifts, "甜蜜礼包") != null));
        Steps.row(gifts, "甜蜜礼包").findViewById(R.id.gift_conversion_code).performClick();
        // The dialog shows the code after the 兑换码： prefix.
        assertTrue(Screen.shows(Steps.dialog(), "兑换码：" + code));
        Steps.click(Steps.dialog(), R.id.gift_copy);
        // Copy puts the bare code, without the prefix, on the clipboard.
        assertEquals(code, Steps.clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
