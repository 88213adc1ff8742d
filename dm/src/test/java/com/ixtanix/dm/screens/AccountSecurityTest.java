package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Screen;
import com.ixtanix.dm.ui.activity.AccountSecurityActivity;
import com.ixtanix.dm.ui.activity.BindingPhoneActivity;
import com.ixtanix.dm.ui.activity.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

/** D19: AccountSecurityActivity (no caller), BindingPhoneActivity, UpdatePasswordActivity and its password rules. */
@RunWith(AppTestRunner.class)
public class AccountSecurityTest {
    private String user;
    private AccountSecurityActivity security;

    @Before
    public void open() {
        user = Session.newUser("abc123");
        security = Session.start(AccountSecurityActivity.class);
    }

    private int login(String password) throws Exception {
        return Session.post("login.php", "{\"a\":\"" + user + "\",\"b\":\"" + password + "\"}").getInt("code");
    }

    private static void change(View form, String old, String password, String confirm) {
        Session.type(form, R.id.pass_original_password, old);
        Session.type(form, R.id.pass_new_password, password);
        Session.type(form, R.id.pass_confirm_password, confirm);
        Session.click(form, R.id.pass_submit);
    }

    private static String error(View form, int id) {
        return String.valueOf(((EditText) form.findViewById(id)).getError());
    }

    @Test
    public void bindPhoneAndChangePassword() throws Exception {
        assertTrue(Screen.shows(security, "未绑定"));
        Session.click(security.getWindow().getDecorView(), R.id.account_mobile);
        ShadowActivity.IntentForResult asked = shadowOf(security).getNextStartedActivityForResult();
        BindingPhoneActivity bind = Session.start(BindingPhoneActivity.class, asked.intent);
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        View form = bind.getWindow().getDecorView();
        Session.type(form, R.id.mobile_number, phone);
        Session.click(form, R.id.mobile_send_code);
        assertTrue(Screen.await(() -> Session.smsCode() != null));
        Session.type(form, R.id.mobile_code, Session.smsCode());
        Session.click(form, R.id.mobile_register);
        assertTrue(Screen.await(bind::isFinishing));
        shadowOf(security).receiveResult(asked.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(Screen.shows(security, phone));
        assertEquals(phone, Session.post("login.php", "{\"a\":\"" + user + "\",\"b\":\"abc123\"}").getJSONObject("data").getString("mobile"));

        Session.click(security.getWindow().getDecorView(), R.id.account_update_password);
        UpdatePasswordActivity update = Session.next(security, UpdatePasswordActivity.class);
        change(update.getWindow().getDecorView(), "abc123", "xyz789", "xyz789");
        assertTrue(Screen.await(update::isFinishing));
        assertEquals(1, login("xyz789"));
    }

    @Test
    public void passwordRulesKeepTheOldPassword() throws Exception {
        UpdatePasswordActivity update = Session.start(UpdatePasswordActivity.class);
        View form = update.getWindow().getDecorView();
        change(form, "wrong1", "xyz789", "xyz789");
        assertEquals("原密码错误", error(form, R.id.pass_original_password));
        change(form, "abc123", "xyz", "xyz");
        assertEquals("密码长度不能少于6位", error(form, R.id.pass_new_password));
        change(form, "abc123", "xyz789", "xyz788");
        assertEquals("两次输入的密码不一致", error(form, R.id.pass_confirm_password));
        Screen.settle(300);
        assertFalse(update.isFinishing());
        assertEquals(1, login("abc123"));
    }
}
