/*
 * Drives a recharge of 100 through both pay ways. It checks the message the recharge screen shows
 * when the pay screen reports back, and the order the server records. open creates a new user,
 * waits for the rebate text and types the amount. Each test then calls pay, starts the pay screen
 * with the intent it returns, lets that screen hand off to its plugin, and calls resultShows with
 * the message expected.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.ipaynow.wechatpay.plugin.api.WechatPayActivity;
import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.pay.BankEcopayActivity;
import com.ixtanix.dm.pay.NowpayActivity;
import com.ixtanix.dm.ui.activity.RechargeActivity;
import com.ixtanix.dm.util.SharedPreUtil;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** D21: RechargeActivity pays through NowpayActivity or BankEcopayActivity, whose plugin stand-ins answer unpaid. */
@RunWith(AppTestRunner.class)
public class RechargeTest {
    /**
     * A new user for each test, so its order list holds only the one order the test makes.
     */
    private String user;
    private RechargeActivity recharge;

    @Before
    public void open() {
        user = Steps.newUser("abc123");
        recharge = Steps.start(RechargeActivity.class);
        TextView rebate = (TextView) recharge.findViewById(R.id.recharge_rebate);
        // Waits for the rate text before typing, so the rebate is computed from rates already
        // loaded.
        assertTrue(Screen.await(() -> rebate.getText().toString().contains("1元=10元宝")));
        assertTrue(Screen.shows(recharge, "剑影江湖"));
        Steps.type(recharge, R.id.recharge_input_number, "100");
        // For 100 at 9折 the amount paid is 100×0.9 = 90元, and at 1元=10元宝 the amount received is
        // 100×10 = 1000元宝.
        assertEquals("折扣：9折，1元=10元宝\n实付：90元，获得1000元宝", rebate.getText().toString());
    }

    /**
     * Chooses the pay way and pays; returns the pay screen's intent the recharge screen sent. Robolectric keeps that
     * intent in two lists of started screens; it is taken off both, so that only what the pay screen starts is left.
     */
    private ShadowActivity.IntentForResult pay(int way) {
        ((Spinner) recharge.findViewById(R.id.recharge_pay_way)).setSelection(way);
        Steps.click(recharge, R.id.recharge_pay);
        shadowOf(recharge).getNextStartedActivity();
        return shadowOf(recharge).getNextStartedActivityForResult();
    }

    /** Hands the pay screen's result back to the recharge screen and checks the message shown and the order kept. */
    private void resultShows(ShadowActivity.IntentForResult asked, Activity payScreen, String message) throws Exception {
        assertTrue(Screen.await(payScreen::isFinishing));
        // Robolectric does not deliver results itself, so the pay screen's code and data are
        // passed back by hand.
        shadowOf(recharge).receiveResult(asked.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Read from the server: exactly one order, 90.00 actually paid, and status 0 in both
        // tests, which fits the unpaid results.
        JSONArray orders = Steps.post("getorderlist.php", "{\"a\":\"" + user + "\"}").getJSONArray("data");
        assertEquals(1, orders.length());
        assertEquals("90.00", orders.getJSONObject(0).getString("reality_amount"));
        assertEquals(0, orders.getJSONObject(0).getInt("status"));
    }

    @Test
    public void wechatPayShowsItsResult() throws Exception {
        // Way 0 leads to NowpayActivity; the other test uses way 1 for BankEcopayActivity.
        ShadowActivity.IntentForResult asked = pay(0);
        NowpayActivity nowpay = Steps.start(NowpayActivity.class, asked.intent);
        // The pay screen starts its plugin only after its own work, so the request is peeked until
        // it appears.
        assertTrue(Screen.await(() -> shadowOf(nowpay).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult plugin = shadowOf(nowpay).getNextStartedActivityForResult();
        WechatPayActivity wechat = Steps.start(WechatPayActivity.class, plugin.intent);
        // The plugin's result goes to the pay screen, which then finishes and reports to the
        // recharge screen.
        shadowOf(nowpay).receiveResult(plugin.intent, shadowOf(wechat).getResultCode(), shadowOf(wechat).getResultIntent());
        resultShows(asked, nowpay, "支付失败");
        String token = (String) SharedPreUtil.getParam(nowpay, "user_pay_token", "");
        // Checked non-empty first because an empty token is contained in every string, which would
        // fail the log check for a reason unrelated to logging.
        assertFalse(token.isEmpty());
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse("the pay token is not logged: " + line.msg, line.msg.contains(token));
        }
    }

    @Test
    public void bankCardPaymentStaysUnpaid() throws Exception {
        // Called before paying; Steps.sent below reads a request made after this point.
        Steps.watch();
        ShadowActivity.IntentForResult asked = pay(1);
        BankEcopayActivity bank = Steps.start(BankEcopayActivity.class, asked.intent);
        // This pay screen starts its plugin with a plain start, not for a result, so the plain
        // list is polled.
        assertTrue(Screen.await(() -> shadowOf(bank).peekNextStartedActivity() != null));
        Intent plugin = shadowOf(bank).getNextStartedActivity();
        Steps.start(PayecoPluginLoadingActivity.class, plugin);
        resultShows(asked, bank, "支付未完成");
        // The order id in the upPay.Req JSON handed to the plugin must match the one posted to
        // Return_url.php.
        String order = new JSONObject(plugin.getStringExtra("upPay.Req")).getString("MerchOrderId");
        assertEquals(order, Steps.sent("Return_url.php").getString("MerchOrderId"));
    }
}
