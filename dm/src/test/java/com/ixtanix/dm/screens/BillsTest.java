/*
 * Checks the balance and new-bill record lists and the billing order list for the seeded player01
 * account, plus the empty view for a fresh account. showsOrderId waits for a row with the given
 * text, clicks its item view and expects the dialog that opens to show the order id.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.BalanceActivity;
import com.ixtanix.dm.ui.activity.BillingActivity;
import com.ixtanix.dm.ui.activity.NewBillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** D16: BalanceActivity and NewBillActivity (SDK bill endpoints, order-id dialog); BillingActivity (no caller). */
@RunWith(AppTestRunner.class)
public class BillsTest {
    /**
     * Each test starts logged in as player01; the empty-view test then makes its own user before
     * opening the lists.
     */
    @Before
    public void login() {
        Steps.login("player01", "123456");
    }

    private static void showsOrderId(Activity bills, String row, String orderId) {
        // The row is waited for because the list fills after the screen starts; clicking before it
        // exists would hit a null row.
        assertTrue(Screen.await(() -> Steps.row(bills, row) != null));
        Steps.click(Steps.row(bills, row), R.id.ll_item);
        assertTrue(Screen.shows(Steps.dialog(), orderId));
    }

    @Test
    public void recordsOpenTheirOrderIds() {
        BalanceActivity balance = Steps.start(BalanceActivity.class);
        showsOrderId(balance, "68元", "TB20240013");
        assertTrue(Screen.shows(Steps.row(balance, "68元"), "未支付"));
        NewBillActivity bill = Steps.start(NewBillActivity.class);
        showsOrderId(bill, "三国霸业-元宝", "RC20240022");
    }

    @Test
    public void billingListsOrders() {
        BillingActivity billing = Steps.start(BillingActivity.class);
        assertTrue(Screen.await(() -> Steps.row(billing, "剑影江湖") != null));
        // Amounts are checked within each game's row, so two rows with swapped amounts would fail
        // even though both amounts appear.
        assertTrue(Screen.shows(Steps.row(billing, "剑影江湖"), "15.00"));
        assertTrue(Screen.shows(Steps.row(billing, "三国霸业"), "4.00"));
    }

    @Test
    public void anAccountWithNoRecordsSeesTheEmptyView() {
        Steps.newUser("abc123");
        BalanceActivity balance = Steps.start(BalanceActivity.class);
        // No assertion wraps this call; the check rests on byText finding the empty-list text.
        Steps.byText(balance, "暂无数据，点击刷新");
        NewBillActivity bill = Steps.start(NewBillActivity.class);
        Steps.byText(bill, "暂无数据，点击刷新");
    }
}
