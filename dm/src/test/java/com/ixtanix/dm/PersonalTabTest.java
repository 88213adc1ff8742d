/*
 * Checks the personal tab: the login dialog shown at launch when logged out, the account saved
 * after a login, the screen each entry opens, and that tapping an entry while logged out shows a
 * new login dialog instead of opening a screen. The login flag is static and the account sits in
 * shared preferences, so each test logs out first and after.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixtanix.dm.ui.activity.BalanceActivity;
import com.ixtanix.dm.ui.activity.CustomerConsultActivity;
import com.ixtanix.dm.ui.activity.FeedbackActivity;
import com.ixtanix.dm.ui.activity.MessageActivity;
import com.ixtanix.dm.ui.activity.MyGiftActivity;
import com.ixtanix.dm.ui.activity.NewBillActivity;
import com.ixtanix.dm.ui.activity.RechargeActivity;
import com.ixtanix.dm.ui.activity.SettingsActivity;
import com.ixtanix.dm.ui.activity.TablayoutActivity;
import com.ixtanix.dm.ui.fragment.PersonalFragment;
import com.ixtanix.dm.util.SharedPreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** D5: the personal tab, the game SDK login it opens, and its entries. */
@RunWith(AppTestRunner.class)
public class PersonalTabTest {

    /** The login flag is static: a new process starts logged out, and so does the next test. */
    @After
    public void logout() {
        Steps.logout();
    }

    private static AlertDialog loginDialog() {
        // The latest AlertDialog must be showing and titled 登录; any other dialog fails here.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Depth-first search for the first EditText under v: returns v itself when it is one, and null
     * when none is found; the loop stops at once for views that are not groups.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void loginSavesAccountAndEntriesOpenTheirScreens() throws Exception {
        Steps.logout();
        Activity main = Steps.launch();
        AlertDialog dialog = loginDialog();
        // The first text field in the dialog gets the account name; no password is typed.
        field(dialog.getWindow().getDecorView()).setText("dm1-d5");
        Steps.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Steps.tab(main, "我的");
        View tab = Steps.fragment(main, PersonalFragment.class);
        Steps.byText(tab, "dm1-d5");
        // With no head image set, the head shows the head_default drawable.
        assertEquals(R.drawable.head_default, shadowOf(((ImageView) tab.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
        // The login must save the name as user_name in shared preferences.
        assertEquals("dm1-d5", SharedPreUtil.getParam(main, "user_name", ""));
        // Waits until the server accepts this name with an empty password.
        assertTrue(Steps.await(() -> Steps.canLogIn("dm1-d5", "")));

        // Each row pairs an entry's view id with the activity its tap must start; each tap is
        // checked right away, so the order does not matter.
        Object[][] entries = {{R.id.per_pty_balance, BalanceActivity.class}, {R.id.per_billing_info, NewBillActivity.class},
                {R.id.per_recharge, RechargeActivity.class}, {R.id.per_gift, MyGiftActivity.class},
                {R.id.per_message, MessageActivity.class}, {R.id.per_download_manager, TablayoutActivity.class},
                {R.id.per_customer_consult, CustomerConsultActivity.class}, {R.id.per_feedback, FeedbackActivity.class},
                {R.id.per_settings, SettingsActivity.class}};
        for (Object[] entry : entries) {
            Steps.tap(tab.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), Steps.started(main).getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutEntryOpensLoginAgain() {
        Steps.logout();
        Activity main = Steps.launch();
        AlertDialog first = loginDialog();
        Steps.tap(first.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancel gives a toast; the await waits for it, but its result is not asserted.
        Steps.await(() -> "已取消登录".equals(ShadowToast.getTextOfLatestToast()));
        Steps.tab(main, "我的");
        Steps.byText(Steps.fragment(main, PersonalFragment.class), "点击登录");
        Steps.tap(Steps.fragment(main, PersonalFragment.class).findViewById(R.id.per_gift));
        // Tapping the gift entry while logged out must show a new login dialog, not the cancelled
        // one, and start no activity.
        assertNotSame(first, loginDialog());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
