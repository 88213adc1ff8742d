/*
 * Before each test the login flag is cleared and the user name on the main screen is clicked; the
 * intent it starts is then opened as the login screen. One test goes to the register screen for a
 * result, feeds back a freshly registered account, and checks that submitting it finishes the
 * screen, sets BaseApplication.isLogin and saves the name and password through SharedPreUtil. The
 * other types a wrong password and checks the refusal toast, that the screen stays and that
 * nothing is saved.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.util.SharedPreUtil;

import standin.test.Screen;

/** Y12 LoginActivity (login.php), its register for result, and a refused login. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    private Activity login;

    /** Logged out, an entry of the 我的 tab opens the login. */
    @Before
    public void openLogin() throws Exception {
        // isLogin is static and shared across tests, so it is reset here; a login left over from
        // another test would keep the entry from leading to the login screen.
        BaseApplication.isLogin = false;
        Activity main = Steps.start(MainActivity.class);
        Steps.click(main, R.id.tv_user_name);
        login = Steps.open(Steps.started(main));
    }

    /**
     * Reads a saved string with "" as the default, so a key that was never saved compares equal to
     * "", as the refused-login test expects.
     */
    private static String saved(String key) {
        return (String) SharedPreUtil.getParam(Steps.app(), key, "");
    }

    @Test
    public void registerResultFillsTheFormThenLoginSavesTheAccount() throws Exception {
        Steps.click(login, R.id.login_register);
        // The register screen is a TablayoutActivity started for a result; receiveResult below
        // answers this same intent.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(TablayoutActivity.class.getName(), toRegister.getComponent().getClassName());
        // the register screen's result (RegisterTest) for an account it made
        String name = Steps.register();
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK,
                new Intent().putExtra("username", name).putExtra("password", Steps.PASSWORD));
        assertEquals(name, ((EditText) login.findViewById(R.id.login_username)).getText().toString());

        Steps.click(login, R.id.login_submit);
        assertTrue(Screen.await(login::isFinishing));
        assertTrue(BaseApplication.isLogin);
        assertEquals(name, saved("user_name"));
        assertEquals(Steps.PASSWORD, saved("user_password"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Steps.type(login, R.id.login_username, "player01");
        Steps.type(login, R.id.login_password, "654321");
        Steps.click(login, R.id.login_submit);
        assertTrue(Screen.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.isLogin);
        assertEquals("", saved("user_name"));
    }
}
