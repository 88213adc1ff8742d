/*
 * Drives the account-security screen under Robolectric. One test binds a new phone number through
 * the binding screen's result and then changes the password. The other feeds the update-password
 * form three bad inputs and checks each field's error. Before each test, open creates a user whose
 * password is abc123 and starts the security screen. change and error fill the form and read back
 * a field's error, so both tests use the same form ids.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.AccountSecurityActivity;
import com.ixtanix.dm.ui.activity.BindingPhoneActivity;
import com.ixtanix.dm.ui.activity.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import standin.test.Screen;

/** D19: AccountSecurityActivity (no caller), BindingPhoneActivity, UpdatePasswordActivity and its password rules. */
@RunWith(AppTestRunner.class)
public class AccountSecurityTest {
    /**
     * Name of the user made in open; later used to log in against the server with the old and new
     * passwords.
     */
    private String user;
    private AccountSecurityActivity security;

    @Before
    public void open() {
        // Runs before each test, so each test starts from a user whose password is abc123
        // regardless of what the other test changed.
        user = Steps.newUser("abc123");
        security = Steps.start(AccountSecurityActivity.class);
    }

    /**
     * Types the old, new and confirmation values and only then submits, so each call is one full
     * attempt.
     */
    private static void change(View form, String old, String password, String confirm) {
        Steps.type(form, R.id.pass_original_password, old);
        Steps.type(form, R.id.pass_new_password, password);
        Steps.type(form, R.id.pass_confirm_password, confirm);
        Steps.click(form, R.id.pass_submit);
    }

    /**
     * String.valueOf turns a null error into "null", so a field with no error fails the comparison
     * instead of throwing.
     */
    private static String error(View form, int id) {
        return String.valueOf(((EditText) form.findViewById(id)).getError());
    }

    @Test
    public void bindPhoneAndChangePassword() throws Exception {
        assertTrue(Screen.shows(security, "未绑定"));
        Steps.click(security, R.id.account_mobile);
        // The click starts the binding screen for a result; the request is kept so the result can
        // be handed back to the security screen later.
        ShadowActivity.IntentForResult asked = shadowOf(security).getNextStartedActivityForResult();
        BindingPhoneActivity bind = Steps.start(BindingPhoneActivity.class, asked.intent);
        // Builds an 11-digit number from 137 and the last eight decimal digits of nanoTime,
        // zero-padded, so runs get differing numbers; e.g. nanoTime 5012345678901 gives 45678901
        // and phone 13745678901.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        View form = bind.getWindow().getDecorView();
        Steps.type(form, R.id.mobile_number, phone);
        Steps.click(form, R.id.mobile_send_code);
        // The code is read only once it has been sent; asserting the await makes a code that never
        // arrives fail here rather than typing null.
        assertTrue(Screen.await(() -> Steps.smsCode() != null));
        Steps.type(form, R.id.mobile_code, Steps.smsCode());
        Steps.click(form, R.id.mobile_register);
        assertTrue(Screen.await(bind::isFinishing));
        // Robolectric does not deliver the result itself, so the bind screen's code and intent are
        // passed to the security screen, whose phone display is then checked.
        shadowOf(security).receiveResult(asked.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(Screen.shows(security, phone));
        // Checks the server side too: the login reply for the user carries the bound number under
        // data.mobile.
        assertEquals(phone, Steps.loginReply(user, "abc123").getJSONObject("data").getString("mobile"));

        Steps.click(security, R.id.account_update_password);
        UpdatePasswordActivity update = Steps.follow(UpdatePasswordActivity.class);
        change(update.getWindow().getDecorView(), "abc123", "xyz789", "xyz789");
        assertTrue(Screen.await(update::isFinishing));
        // Success is judged by logging in with the new password, not only by the screen closing.
        assertTrue(Steps.canLogIn(user, "xyz789"));
    }

    @Test
    public void passwordRulesKeepTheOldPassword() throws Exception {
        // Started directly, without the security screen, so the test sees only the form's own
        // checks.
        UpdatePasswordActivity update = Steps.start(UpdatePasswordActivity.class);
        View form = update.getWindow().getDecorView();
        // Three rejected attempts, each breaking one rule: a wrong old password, a 3-character new
        // password under the 6-character minimum, and a confirmation one character off.
        change(form, "wrong1", "xyz789", "xyz789");
        assertEquals("原密码错误", error(form, R.id.pass_original_password));
        change(form, "abc123", "xyz", "xyz");
        assertEquals("密码长度不能少于6位", error(form, R.id.pass_new_password));
        change(form, "abc123", "xyz789", "xyz788");
        assertEquals("两次输入的密码不一致", error(form, R.id.pass_confirm_password));
        // Lets pending work settle before checking that the screen stayed open and abc123 still
        // logs in.
        Screen.settle(300);
        assertFalse(update.isFinishing());
        assertTrue(Steps.canLogIn(user, "abc123"));
    }
}
