/*
 * Starts TablayoutActivity with index 1 before each test and registers through its account tab or
 * its phone tab. A successful registration must finish the screen with RESULT_OK and the user name
 * in the result, and Steps.canLogIn then confirms the account exists. A wrong code, or one never
 * asked for, must leave an error on the code field and make no account. Names end in random
 * digits, so each test works with a new account.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.ui.fragment.RegisterPhoneFragment;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** Y7 index 1: register by account or by phone with the SMS code; a wrong code is refused before anything is sent. */
@RunWith(AppTestRunner.class)
public class RegisterTest {
    /**
     * Eight digits, zero-padded: a draw of 42 becomes 00000042. Each test gets a new instance and
     * so a new draw.
     */
    private final String digits = String.format("%08d", new Random().nextInt(100000000));
    private TablayoutActivity screen;

    @Before
    public void openRegister() {
        screen = Steps.start(TablayoutActivity.class, new Intent(Steps.app(), TablayoutActivity.class).putExtra("index", 1));
    }

    /** Opens the phone tab, asks for a code for the number and returns the code the server sent. */
    private String phoneWithCode(String phone) throws Exception {
        // The phone form is on the 手机注册 tab, so that tab is chosen before the number is typed.
        Steps.click(screen.findViewById(R.id.tabLayout), "手机注册");
        Steps.type(screen, R.id.mobile_number, phone);
        screen.findViewById(R.id.mobile_send_code).performClick();
        assertTrue(Screen.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // no SMS here: the stand-in sends the code back in its reply, which the fragment keeps
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterPhoneFragment) {
                java.lang.reflect.Field code = RegisterPhoneFragment.class.getDeclaredField("send_code");
                // send_code is private, so it must be made accessible before get can read it.
                code.setAccessible(true);
                return (String) code.get(f);
            }
        }
        // Reached only when no RegisterPhoneFragment is among the activity's fragments.
        throw new AssertionError("no phone tab");
    }

    private void registerPhone(String code) {
        Steps.type(screen, R.id.mobile_code, code);
        Steps.type(screen, R.id.mobile_password, "secret7");
        Steps.type(screen, R.id.mobile_confirm_password, "secret7");
        screen.findViewById(R.id.mobile_register).performClick();
    }

    @Test
    public void accountRegistersAndReturnsItsLogin() {
        String user = "yh" + digits;
        Steps.type(screen, R.id.register_username, user);
        Steps.type(screen, R.id.register_password, "secret7");
        Steps.type(screen, R.id.register_confirm_password, "secret7");
        screen.findViewById(R.id.register_submit).performClick();
        assertTrue(Screen.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(user, shadowOf(screen).getResultIntent().getStringExtra("username"));
        assertTrue(Steps.canLogIn(user, "secret7"));
    }

    @Test
    public void phoneRegistersWithTheSmsCode() throws Exception {
        String phone = "139" + digits;
        registerPhone(phoneWithCode(phone));
        assertTrue(Screen.await(screen::isFinishing));
        assertEquals(phone, shadowOf(screen).getResultIntent().getStringExtra("username"));
        assertTrue(Steps.canLogIn(phone, "secret7"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String phone = "138" + digits;
        String code = phoneWithCode(phone);
        // Types 1234 unless that is the real code, and 4321 if it is. The typed code therefore
        // always differs from the sent one: if the server sent 1234, the test types 4321.
        registerPhone(code.equals("1234") ? "4321" : "1234");
        Screen.settle(1000);
        assertEquals("验证码错误", String.valueOf(((EditText) screen.findViewById(R.id.mobile_code)).getError()));
        assertFalse(screen.isFinishing());
        assertFalse("no account made", Steps.canLogIn(phone, "secret7"));
    }

    @Test
    public void aCodeThatWasNeverAskedForIsRefused() throws Exception {
        String phone = "137" + digits;
        Steps.click(screen.findViewById(R.id.tabLayout), "手机注册");
        Steps.type(screen, R.id.mobile_number, phone);
        // The send button was never clicked, so no code exists for this number and 1234 must be
        // refused.
        registerPhone("1234");
        Screen.settle(1000);
        assertEquals("验证码错误", String.valueOf(((EditText) screen.findViewById(R.id.mobile_code)).getError()));
        assertFalse("no account made", Steps.canLogIn(phone, "secret7"));
    }
}
