/*
 * Opens the customer-service screen from the 我的 tab for a newly registered account and checks that
 * its three contact fields show the values from the kefu.php reply.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y18 customer-service contacts (kefu.php), from the 我的 tab. */
@RunWith(AppTestRunner.class)
public class CustomerConsultTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsContacts() throws Exception {
        Activity customer = Steps.entry(Steps.register(), R.id.ll_user_service);
        // The fields stay empty until the reply is handled, so this waits before comparing exact
        // values.
        assertTrue(Screen.await(() -> !text(customer, R.id.customer_mobile).isEmpty()));
        assertEquals("800012345", text(customer, R.id.customer_mobile));
        assertEquals("612345678", text(customer, R.id.customer_we_chat));
        assertEquals("www.gamebox-standin.example", text(customer, R.id.customer_sina));
        assertTrue(Screen.shows(customer, "800012345"));
    }
}
