package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Screen;
import com.ixtanix.dm.ui.activity.MessageActivity;
import com.ixtanix.dm.ui.activity.MessageDetailsActivity;
import com.ixtanix.dm.ui.activity.MyGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** D14: MessageActivity and MessageDetailsActivity; D15: MyGiftActivity (the 我的 tab opens both with no extras). */
@RunWith(AppTestRunner.class)
public class MessagesAndGiftsTest {
    @Test
    public void messagesOpenTheirDetails() {
        Session.login("player01", "123456");
        MessageActivity messages = Session.start(MessageActivity.class);
        assertTrue(Screen.await(() -> Session.row(messages, "礼包领取成功") != null));
        assertTrue(Screen.shows(messages, "系统维护通知"));
        Session.row(messages, "新游上线").performClick();
        MessageDetailsActivity details = Session.next(messages, MessageDetailsActivity.class);
        assertTrue(Screen.shows(details, "新游上线"));
        assertTrue(Screen.shows(details, "《仙侠奇缘》已上线，新服前三天充值双倍，快来体验！"));
    }

    @Test
    public void myGiftCodeShowsAndCopies() throws Exception {
        String user = Session.newUser("abc123");
        String code = Session.post("getgiftcode.php", "{\"a\":\"10\",\"b\":\"" + user + "\"}").getString("data");
        MyGiftActivity gifts = Session.start(MyGiftActivity.class);
        assertTrue(Screen.await(() -> Session.row(gifts, "甜蜜礼包") != null));
        Session.row(gifts, "甜蜜礼包").findViewById(R.id.gift_conversion_code).performClick();
        assertTrue(Screen.shows(Session.dialog(), "兑换码：" + code));
        Session.click(Session.dialog(), R.id.gift_copy);
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
