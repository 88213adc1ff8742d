/*
 * Covers the feedback form: a filled form posts and shows a thank-you dialog and toast, an empty
 * question is refused on the spot, and Enter in the contact field posts exactly once. Each test
 * logs in as player01 and opens the form in open. The posting checks read the log lines
 * Robolectric captures.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** D17: FeedbackActivity; the question is required. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {
    private FeedbackActivity feedback;
    /**
     * The window's decor view, so Steps can find the form's fields by id.
     */
    private View form;

    @Before
    public void open() {
        Steps.login("player01", "123456");
        feedback = Steps.start(FeedbackActivity.class);
        form = feedback.getWindow().getDecorView();
    }

    @Test
    public void submittedFeedbackIsThanked() {
        Steps.type(form, R.id.feedback_questions, "下载速度有点慢");
        Steps.type(form, R.id.feedback_contact, "qq 10001");
        Steps.click(form, R.id.feedback_submit);
        assertTrue(Screen.await(Steps::showsDialog));
        assertTrue(Screen.shows(Steps.dialog(), "反馈成功，感谢您的宝贵意见"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The dialog's button uses the gift_copy id; clicking it must finish the feedback screen.
        Steps.click(Steps.dialog(), R.id.gift_copy);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyQuestionIsNotPosted() {
        Steps.type(form, R.id.feedback_contact, "qq 10001");
        Steps.click(form, R.id.feedback_submit);
        Screen.settle(300);
        // String.valueOf makes a missing error read "null", which fails the comparison.
        assertEquals("请输入反馈内容", String.valueOf(((EditText) form.findViewById(R.id.feedback_questions)).getError()));
        // No dialog, no finish and no log line naming feedback.php: the empty question must stop
        // before any request is made.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("feedback.php"));
        }
    }

    @Test
    public void enterInTheContactFieldPostsOnce() {
        Steps.type(form, R.id.feedback_questions, "按回车提交");
        View contact = form.findViewById(R.id.feedback_contact);
        // Focus first, so the key events reach the contact field as a typed Enter would.
        contact.requestFocus();
        // A full key press, down then up; if both halves posted, the count below would be 2.
        contact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        contact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(Screen.await(Steps::showsDialog));
        // Waits after the dialog so a second reply has time to be logged before counting.
        Screen.settle(1500);
        int replies = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each reply is logged with this prefix, so the count is the number of posts answered.
            replies += item.msg.startsWith("添加意见反馈：") ? 1 : 0;
        }
        assertEquals(1, replies);
    }
}
