/*
 * Logs in through the login screen with the seeded player01 account, once with the right password
 * and once with a wrong one. The static BaseApplication.isLogin flag is cleared before and after
 * each test so one test's login state does not carry into the others.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.ui.activity.LoginActivity;
import com.ixtanix.dm.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** D20: LoginActivity (no caller) logs in by account; a wrong password is refused. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void open() {
        // Cleared before the screen starts, so the screen opens logged out.
        BaseApplication.isLogin = false;
        login = Steps.start(LoginActivity.class);
    }

    @After
    public void logOut() {
        // Static state outlives the test; clearing it keeps later tests from starting logged in.
        BaseApplication.isLogin = false;
    }

    private void submit(String user, String password) {
        View v = login.getWindow().getDecorView();
        Steps.type(v, R.id.login_username, user);
        Steps.type(v, R.id.login_password, password);
        Steps.click(v, R.id.login_submit);
    }

    @Test
    public void accountLoginKeepsTheUser() {
        submit("player01", "123456");
        assertTrue(Screen.await(login::isFinishing));
        assertTrue(BaseApplication.isLogin);
        // The nickname saved in preferences shows that the user was kept.
        assertEquals("逍遥玩家", SharedPreUtil.getParam(login, "user_nickname", ""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        submit("player01", "654321");
        // Waits for the refusal toast, which appears only after the server replies.
        assertTrue(Screen.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLogin);
        // On refusal nothing is stored under user_name, so the default "" comes back.
        assertEquals("", SharedPreUtil.getParam(login, "user_name", ""));
    }
}
