package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Screen;
import com.ixtanix.dm.ui.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** D17: FeedbackActivity; the question is required. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {
    private FeedbackActivity feedback;
    private View form;

    @Before
    public void open() {
        Session.login("player01", "123456");
        feedback = Session.start(FeedbackActivity.class);
        form = feedback.getWindow().getDecorView();
    }

    @Test
    public void submittedFeedbackIsThanked() {
        Session.type(form, R.id.feedback_questions, "下载速度有点慢");
        Session.type(form, R.id.feedback_contact, "qq 10001");
        Session.click(form, R.id.feedback_submit);
        assertTrue(Screen.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Screen.shows(Session.dialog(), "反馈成功，感谢您的宝贵意见"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Session.click(Session.dialog(), R.id.gift_copy);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyQuestionIsNotPosted() {
        Session.type(form, R.id.feedback_contact, "qq 10001");
        Session.click(form, R.id.feedback_submit);
        Screen.settle(300);
        assertEquals("请输入反馈内容", String.valueOf(((EditText) form.findViewById(R.id.feedback_questions)).getError()));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("feedback.php"));
        }
    }
}
