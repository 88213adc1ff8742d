/*
 * Fills the eight fields of the top-up form, either on the pay tab or on a directly started
 * PayPreferenceActivity, and clicks submit. A full form must show the success toast and clear the
 * fields. The activity's request to payrate.php must carry the typed amount as g. Leaving one
 * field empty must put an error on it, show no toast and keep the other fields' text.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import game.app.com.yaohuoapp.ui.activity.PayPreferenceActivity;
import game.app.com.yaohuoapp.ui.fragment.PayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** Y4: the top-up request form of the pay tab and of PayPreferenceActivity (no caller); every field is required. */
@RunWith(AppTestRunner.class)
public class PayFormTest {
    /**
     * Ids of all eight required fields; submit fills them in this order.
     */
    private static final int[] FIELDS = {R.id.edit_pay_username, R.id.edit_pay_game_name, R.id.edit_pay_service,
            R.id.edit_pay_role, R.id.edit_pay_role_id, R.id.edit_pay_amount, R.id.edit_pay_contact, R.id.edit_pay_beizhu};
    private static final String SENT = "提交成功，请等待客服处理";

    private static View payTab() {
        MainActivity main = Steps.launch();
        Steps.tab(main, "充值");
        return Steps.fragment(main, PayFragment.class);
    }

    /** Fills every field but the one given (0 for none) and submits. */
    private static void submit(View form, int leftEmpty) {
        for (int id : FIELDS) {
            ((EditText) form.findViewById(id)).setText(id == leftEmpty ? "" : "x" + id);
        }
        form.findViewById(R.id.feedback_submit).performClick();
    }

    private static String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    @Test
    public void payTabPostsTheFilledForm() {
        View form = payTab();
        submit(form, 0);
        assertTrue(Screen.await(() -> SENT.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("form cleared after sending", "", text(form, R.id.edit_pay_amount));
    }

    @Test
    public void payPreferenceActivityPostsTheSameForm() throws Exception {
        PayPreferenceActivity screen = Steps.start(PayPreferenceActivity.class);
        // The activity's decor view serves as the form root, so the same submit and text helpers
        // work here as on the tab's fragment view.
        View form = screen.getWindow().getDecorView();
        Steps.watch();
        submit(form, 0);
        assertTrue(Screen.await(() -> SENT.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("the typed amount", "x" + R.id.edit_pay_amount, Steps.sent("payrate.php").getString("g"));
        assertEquals("", text(form, R.id.edit_pay_role_id));
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() {
        View form = payTab();
        submit(form, R.id.edit_pay_amount);
        // Waits a second so that a request started by the click would have shown its toast before
        // the null check runs.
        Screen.settle(1000);
        assertEquals("请输入内容", String.valueOf(((EditText) form.findViewById(R.id.edit_pay_amount)).getError()));
        assertNull("not sent", ShadowToast.getTextOfLatestToast());
        assertEquals("x" + R.id.edit_pay_role, text(form, R.id.edit_pay_role));
    }
}
