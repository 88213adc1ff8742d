/*
 * Opens GameDetailActivity for game 101 and checks its header, download bar and four tabs: the
 * intro with screenshots opening a zoom screen, gifts that give a code, open servers, and rebate
 * text. Tabs are found by fragment class once their view exists. Each test starts logged out;
 * tests that need an account register a new one through the server and mark the app logged in by
 * hand. Failures set with Steps.fault are undone after every test.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.activity.SpaceImageDetailActivity;
import game.app.com.yaohuoapp.ui.fragment.FragmentDetailOpen;
import game.app.com.yaohuoapp.ui.fragment.FragmentGift;
import game.app.com.yaohuoapp.ui.fragment.FragmentIntroduce;
import game.app.com.yaohuoapp.ui.fragment.GameZixunFragment;
import game.app.com.yaohuoapp.util.SharedPreUtil;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.test.Screen;

/** Y8: a game's details, download bar and tabs (intro with screenshots, gifts with codes, open servers, rebate text). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GameDetailTest {
    /**
     * Screen opened by open(); tab() reads its fragments.
     */
    private GameDetailActivity detail;

    @Before
    public void loggedOut() {
        // Starts each test logged out, since BaseApplication.isLogin is static and survives
        // between tests.
        BaseApplication.isLogin = false;
    }

    @After
    public void heal() {
        // Undoes any fault even when a test fails before its own heal.
        Steps.heal();
    }

    /**
     * Opens game 101 and waits until its name shows in tv_name.
     */
    private void open() {
        detail = Steps.start(GameDetailActivity.class, new Intent(Steps.app(), GameDetailActivity.class).putExtra("gameId", 101));
        assertTrue(Screen.await(() -> Screen.shows(detail.findViewById(R.id.tv_name), "剑影江湖")));
    }

    /**
     * First fragment of the type whose view exists, or null while the tab is not built yet.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Returns false rather than failing while the tab has no view, so it can sit inside
     * Screen.await.
     */
    private boolean tabShows(Class<? extends Fragment> type, String text) {
        View v = tab(type);
        return v != null && Screen.shows(v, text);
    }

    @Test
    public void detailsDownloadBarAndTabs() {
        open();
        assertTrue(Screen.shows(detail, "56.3M") && Screen.shows(detail, "国风武侠，御剑江湖"));
        TextView download = (TextView) detail.findViewById(R.id.tv_download);
        download.performClick();
        assertTrue("downloaded", Screen.await(() -> "安装".equals(download.getText().toString())));

        assertTrue(Screen.await(() -> tabShows(FragmentIntroduce.class, "是一款国风武侠角色扮演手游")));
        RecyclerView shots = (RecyclerView) tab(FragmentIntroduce.class).findViewById(R.id.recyclerView);
        assertEquals(3, shots.getAdapter().getItemCount());
        // Screen.settle runs its do-while idle at least once even for zero millis, so the list
        // lays out its children before getChildAt(0).
        Screen.settle(0);
        shots.getChildAt(0).performClick();
        // The zoom screen gets the image URL and a positive width.
        Intent zoom = Steps.next(SpaceImageDetailActivity.class);
        assertTrue(zoom.getStringExtra("data").endsWith("/img/shot1.png"));
        assertTrue(zoom.getIntExtra("width", 0) > 0);

        assertTrue(Screen.await(() -> tabShows(FragmentDetailOpen.class, "双线1服")));
        assertTrue(Screen.await(() -> tabShows(GameZixunFragment.class, "500元返利15%")));
        Steps.click(detail.findViewById(R.id.tabLayout), "礼包");
        // Choosing the 礼包 tab hides the bottom download bar.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_bottom).getVisibility());
    }

    /** The rebate tab offers a retry when its request fails. */
    @Test
    public void rebateTabRetriesAFailedRequest() throws Exception {
        // With gamedetaildes.php failing, the rebate tab shows its retry text.
        Steps.fault("gamedetaildes.php");
        open();
        assertTrue(Screen.await(() -> tabShows(GameZixunFragment.class, "加载失败，点击重试")));
        Steps.heal();
        Steps.tap(Steps.find(tab(GameZixunFragment.class), "加载失败，点击重试"));
        assertTrue(Screen.await(() -> tabShows(GameZixunFragment.class, "500元返利15%")));
    }

    /** Logs in a newly registered account (the gifts are once per account and from a shared stock). */
    private void logIn() {
        // nextInt gives 0 to 99999999 and %08d pads it, so 4217 makes "gift00004217".
        String user = "gift" + String.format("%08d", new Random().nextInt(100000000));
        // A code of 1 means the account was created.
        assertEquals(1, Steps.post("register.php", "{\"a\":\"" + user + "\",\"b\":\"secret7\"}").optInt("code"));
        // Logs in by the stored user name and the static flag, without the login screen.
        SharedPreUtil.setParam(Steps.app(), "user_name", user);
        BaseApplication.isLogin = true;
    }

    /** Clicks 领取 on the gift row with the title. */
    private void receive(String title) {
        assertTrue(Screen.await(() -> tabShows(FragmentGift.class, title)));
        // 领取 is the row's gift_conversion_code view.
        Steps.row(Steps.find(tab(FragmentGift.class), title)).findViewById(R.id.gift_conversion_code).performClick();
    }

    @Test
    public void giftCodeIsReceivedCopiedAndListedAsReceived() {
        logIn();
        open();
        receive("新手礼包");
        assertTrue(Screen.await(Steps::showsDialog));
        View dialog = Steps.dialog();
        String code = ((TextView) dialog.findViewById(R.id.gift_code)).getText().toString();
        // The code starts with the "兑换码：" prefix and the JYXS stem.
        assertTrue(code, code.startsWith("兑换码：JYXS"));
        dialog.findViewById(R.id.gift_copy).performClick();
        // substring(4) drops the four-character "兑换码：" prefix, so the clipboard holds the bare
        // code.
        assertEquals(code.substring(4), Steps.clipboard());

        Steps.click(tab(FragmentGift.class), "已领取");
        // The 已领取 filter lists the received gift and not others.
        assertTrue(Screen.await(() -> tabShows(FragmentGift.class, "新手礼包") && !tabShows(FragmentGift.class, "VIP礼包")));
    }

    @Test
    public void aGiftOutOfStockOrLoggedOutGivesNoCode() {
        open();
        // First try is logged out by @Before, so a toast refuses it.
        receive("开服礼包");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        logIn();
        receive("开服礼包");
        assertTrue(Screen.await(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast())));
        // The out-of-stock gift shows a toast and no code dialog.
        assertFalse(Steps.showsDialog());
    }
}
