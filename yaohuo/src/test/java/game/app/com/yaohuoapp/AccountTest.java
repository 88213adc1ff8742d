/*
 * Drives the account-and-security screen through its phone-binding and password-change forms,
 * checking both what the screens show and what the server's login reply holds afterwards. Each
 * test registers a new account and opens the security screen through security(), which fills the
 * fields name, security and toBinding that the other helpers read, so security() has to run first.
 * The code a binding needs is read by reflection from the binding screen's send_code field, filled
 * from the server's reply. bind() hands the binding screen's result back to the security screen by
 * hand, which is how the bound number reaches it.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import game.app.com.yaohuoapp.ui.activity.BindingPhoneActivity;

import standin.test.Screen;

/**
 * Y13 账户与安全 → BindingPhoneActivity (sendphone.php, upuserinfo.php) and UpdatePasswordActivity (replacepsw.php),
 * and their refusals: a wrong SMS code, a short new password, a wrong old password.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * Account registered by the last security() call; login() logs in with it.
     */
    private String name;
    /**
     * Security screen that binding(), bind() and updatePassword() click on and deliver results to;
     * it is null until security() has run.
     */
    private Activity security;
    /**
     * Intent the security screen started for a result, kept so bind() can pass the result back
     * against the same request.
     */
    private Intent toBinding;

    private Activity security() throws Exception {
        name = Steps.register();
        security = Steps.entry(name, R.id.ll_user_security);
        return security;
    }

    private Activity binding() throws Exception {
        Steps.click(security, R.id.account_mobile);
        // Takes the intent of the latest activity the click started for a result; Robolectric does
        // not start it, so Steps.open builds the binding screen from it.
        toBinding = shadowOf(security).getNextStartedActivityForResult().intent;
        return Steps.open(toBinding);
    }

    /** Sends a code to the number and returns it (the stand-in's reply, which the app keeps, stands for the SMS). */
    private static String sendCode(Activity binding, String phone) throws Exception {
        Steps.type(binding, R.id.mobile_number, phone);
        Steps.click(binding, R.id.mobile_send_code);
        Field sent = BindingPhoneActivity.class.getDeclaredField("send_code");
        sent.setAccessible(true);
        // Waits until send_code is no longer empty, meaning the reply to the send request has been
        // handled on the main looper.
        assertTrue(Screen.await(() -> !"".equals(get(sent, binding))));
        return get(sent, binding);
    }

    /**
     * Wraps the checked IllegalAccessException so get() can be called inside the BooleanSupplier
     * lambda, which cannot throw it.
     */
    private static String get(Field field, Object target) {
        try {
            return (String) field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject login(String password) throws Exception {
        return Steps.loginReply(name, password);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends and enters a code for the phone, submits, and waits for the binding screen to finish.
     */
    private void bind(Activity binding, String phone) throws Exception {
        Steps.type(binding, R.id.mobile_code, sendCode(binding, phone));
        Steps.click(binding, R.id.mobile_register);
        assertTrue(Screen.await(binding::isFinishing));
        // Robolectric does not return results by itself, so this feeds the binding screen's result
        // intent to the security screen as the answer to toBinding.
        shadowOf(security).receiveResult(toBinding, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
    }

    /** Unbinding checks a code sent to the bound number, then the form takes a new number to bind. */
    @Test
    public void unbindsThenBindsAnotherNumber() throws Exception {
        security();
        bind(binding(), "13912345678");
        // A second binding screen, opened on an account that now has a bound number.
        Activity binding = binding();
        assertEquals("解绑手机", text(binding, R.id.mobile_register));
        Steps.type(binding, R.id.mobile_code, sendCode(binding, "13912345678"));
        Steps.click(binding, R.id.mobile_register);
        // An empty number field marks the handled unbind reply; the label must then be back to
        // binding mode.
        assertTrue(Screen.await(() -> text(binding, R.id.mobile_number).isEmpty()));
        assertEquals("绑定手机", text(binding, R.id.mobile_register));

        // Binds on the same screen, which the unbind left open.
        bind(binding, "15012345678");
        assertTrue(Screen.shows(security, "15012345678"));
        assertEquals("15012345678", login(Steps.PASSWORD).getJSONObject("data").getString("mobile"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        security();
        Activity binding = binding();
        sendCode(binding, "13912345678");
        Steps.type(binding, R.id.mobile_code, "0000");
        Steps.click(binding, R.id.mobile_register);
        // A refusal only sets a field error, so the test lets the looper run a fixed time instead
        // of awaiting a change.
        Screen.settle(300);
        assertEquals("验证码错误", String.valueOf(((EditText) binding.findViewById(R.id.mobile_code)).getError()));
        assertFalse(binding.isFinishing());
        // The account still has an empty mobile in its login data, so nothing was bound.
        assertEquals("", login(Steps.PASSWORD).getJSONObject("data").getString("mobile"));
    }

    private Activity updatePassword(String old, String password) throws Exception {
        security();
        Steps.click(security, R.id.account_update_password);
        // Opens the screen the click started, then fills old, new and confirmation, with the
        // confirmation always equal to the new password.
        Activity update = Steps.open(Steps.started(security));
        Steps.type(update, R.id.pass_original_password, old);
        Steps.type(update, R.id.pass_new_password, password);
        Steps.type(update, R.id.pass_confirm_password, password);
        Steps.click(update, R.id.pass_submit);
        return update;
    }

    @Test
    public void changesPassword() throws Exception {
        Activity update = updatePassword(Steps.PASSWORD, "abc12345");
        assertTrue(Screen.await(update::isFinishing));
        assertTrue(Steps.canLogIn(name, "abc12345"));
    }

    @Test
    public void shortNewPasswordIsRefused() throws Exception {
        Activity update = updatePassword(Steps.PASSWORD, "abc");
        Screen.settle(300);
        assertEquals("密码不能少于6位", String.valueOf(((EditText) update.findViewById(R.id.pass_new_password)).getError()));
        // The old password still logs in, so the refused change reached nothing.
        assertTrue(Steps.canLogIn(name, Steps.PASSWORD));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        Activity update = updatePassword("654321", "abc12345");
        Screen.settle(300);
        assertEquals("原密码错误", String.valueOf(((EditText) update.findViewById(R.id.pass_original_password)).getError()));
        assertTrue(Steps.canLogIn(name, Steps.PASSWORD));
    }
}
