/*
 * Fills in and submits the feedback form reached from the 我的 tab, checking the success dialog and
 * toast, the Enter key in the contact field, and the refusal of an empty question. Each test
 * registers a new account through feedback(). Success shows a dialog whose button closes the
 * screen.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** Y17 feedback (feedback.php): the question is required, the contact optional; success shows a dialog. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

    private static Activity feedback() throws Exception {
        return Steps.entry(Steps.register(), R.id.ll_user_opinion);
    }

    @Test
    public void submitsFeedbackAndConfirms() throws Exception {
        Activity feedback = feedback();
        Steps.type(feedback, R.id.feedback_questions, "下载速度太慢");
        Steps.type(feedback, R.id.feedback_contact, "13912345678");
        Steps.click(feedback, R.id.feedback_submit);
        // Success shows both a dialog and a toast.
        assertTrue(Screen.await(Steps::showsDialog));
        View dialog = Steps.dialog();
        assertTrue(Screen.shows(dialog, "提交成功，感谢您的反馈！"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // The dialog's button closes the feedback screen.
        dialog.findViewById(R.id.gift_copy).performClick();
        Screen.settle(100);
        assertTrue(feedback.isFinishing());
    }

    /** In the contact field, Enter (its down and up) sends once and the dialog stays; other keys edit the field. */
    @Test
    public void enterInContactSendsOnceAndOtherKeysEdit() throws Exception {
        Activity feedback = feedback();
        Steps.type(feedback, R.id.feedback_questions, "下载速度太慢");
        EditText contact = feedback.findViewById(R.id.feedback_contact);
        // Twelve digits with the cursor at the end, so one delete leaves the eleven-digit number.
        contact.setText("139123456789");
        contact.setSelection(contact.length());
        press(contact, KeyEvent.KEYCODE_DEL);
        assertEquals("13912345678", contact.getText().toString());

        // Down and up of Enter together must send only once.
        press(contact, KeyEvent.KEYCODE_ENTER);
        assertTrue(Screen.await(Steps::showsDialog));
        Screen.settle(1000); // a second reply would dismiss the dialog, which ends the screen
        assertFalse(feedback.isFinishing());
    }

    /**
     * Sends a key down then up to the view, as a real key press does.
     */
    private static void press(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        Activity feedback = feedback();
        Steps.type(feedback, R.id.feedback_contact, "13912345678");
        Steps.click(feedback, R.id.feedback_submit);
        Screen.settle(300);
        EditText question = feedback.findViewById(R.id.feedback_questions);
        // The question field carries the error, and no dialog was ever shown.
        assertEquals("请输入内容", String.valueOf(question.getError()));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
    }
}
