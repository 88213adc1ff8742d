/*
 * Tests registration end to end: open() presses the login screen's register button, captures the
 * intent it started for a result, and opens the register screen with that intent. Each test fills
 * either the account form or the phone tab. After a successful registration, backToLogin hands the
 * result to the login screen so its fields can be checked. The helpers read the fields set in
 * open(), so they only work after it has run.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.LoginActivity;
import com.ixtanix.dm.ui.activity.TablayoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** D10: TablayoutActivity index 1, opened by LoginActivity's register for result: by account or by phone and SMS code. */
@RunWith(AppTestRunner.class)
public class RegisterTest {
    private LoginActivity login;
    /**
     * Kept so that backToLogin passes the very intent the login screen started; Robolectric
     * matches it against the pending request to find its request code.
     */
    private ShadowActivity.IntentForResult asked;
    private TablayoutActivity register;
    private View form;

    @Before
    public void open() {
        login = Steps.start(LoginActivity.class);
        Steps.click(login, R.id.login_register);
        asked = shadowOf(login).getNextStartedActivityForResult();
        register = Steps.start(TablayoutActivity.class, asked.intent);
        form = register.getWindow().getDecorView();
    }

    private String loginField(int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    /** Hands the register screen's result back to the login screen. */
    private void backToLogin() {
        shadowOf(login).receiveResult(asked.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
    }

    private void byAccount(String name) {
        Steps.type(form, R.id.register_username, name);
        Steps.type(form, R.id.register_password, "abc123");
        Steps.type(form, R.id.register_confirm_password, "abc123");
        Steps.click(form, R.id.register_submit);
    }

    /**
     * Switches to the second tab and asks for a code for the phone. It waits until Steps.smsCode()
     * yields a code, then fills both password fields. The code is returned so the caller decides
     * what goes into the code field.
     */
    private String sendCode(String phone) {
        ((TabLayout) register.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Steps.type(form, R.id.mobile_number, phone);
        Steps.click(form, R.id.mobile_send_code);
        assertTrue(Screen.await(() -> Steps.smsCode() != null));
        Steps.type(form, R.id.mobile_password, "abc123");
        Steps.type(form, R.id.mobile_confirm_password, "abc123");
        return Steps.smsCode();
    }

    private static String newPhone() {
        // Puts 139 in front of the clock's last eight decimal digits, zero padded; for example, a
        // reading of 123456789012 gives 13956789012.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    @Test
    public void accountRegistrationFillsLogin() throws Exception {
        String name = Steps.newName();
        byAccount(name);
        // Registration must close the screen with RESULT_OK before the result is passed back.
        assertTrue(Screen.await(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        backToLogin();
        assertEquals(name, loginField(R.id.login_username));
        assertEquals("abc123", loginField(R.id.login_password));
        // Checks that the server accepts the new credentials, not only that the form was copied
        // into the login fields.
        assertTrue(Steps.canLogIn(name, "abc123"));
    }

    @Test
    public void phoneRegistrationWithSmsCodeFillsLogin() throws Exception {
        String phone = newPhone();
        Steps.type(form, R.id.mobile_code, sendCode(phone));
        Steps.click(form, R.id.mobile_register);
        assertTrue(Screen.await(register::isFinishing));
        backToLogin();
        assertEquals(phone, loginField(R.id.login_username));
        assertTrue(Steps.canLogIn(phone, "abc123"));
    }

    @Test
    public void takenNameIsRefused() {
        byAccount("player01");
        // player01 is the account SettingsTest logs in with, so registering it again must show the
        // name-taken toast and leave the screen open.
        assertTrue(Screen.await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongOrMissingSmsCodeIsNotPosted() throws Exception {
        String phone = newPhone();
        String code = sendCode(phone);
        EditText codeField = (EditText) register.findViewById(R.id.mobile_code);
        // Adds 1001 to the code reduced modulo 9000, which never equals a non-negative sent code;
        // for example, 4821 becomes 5822 and 9500 becomes 1501.
        codeField.setText(String.valueOf(Integer.parseInt(code) % 9000 + 1000 + 1));
        Steps.click(form, R.id.mobile_register);
        assertEquals("验证码错误", String.valueOf(codeField.getError()));
        codeField.setText("");
        Steps.click(form, R.id.mobile_register);
        assertEquals("验证码不能为空", String.valueOf(codeField.getError()));
        Screen.settle(300);
        assertFalse(register.isFinishing());
        // Logging in with the phone still gets the unknown-user reply, showing that neither
        // refused attempt created the account.
        assertEquals("用户不存在", Steps.loginReply(phone, "abc123").getString("msg"));
    }
}
