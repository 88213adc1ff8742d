/*
 * Drives GameDetailsActivity2, mostly as the home banner's first image opens it, and checks its
 * header, the download button's states up to the install intent, receiving a gift, the server
 * list, and a paused download shown both on the button and in the download list. Game data read
 * from gamedetailed.php supplies the texts and counts the screen must show. Tests that need a
 * login call loginAs before opening, and logout after each test resets the shared login state.
 * Download tasks are removed with forgetDownload so a task left by one test does not change the
 * button text another expects.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.fragment.GameDetailsFragment;
import com.ixtanix.dm.ui.fragment.GameOpenServiceFragment;
import com.ixtanix.dm.ui.fragment.GiftListFragment;
import com.ixtanix.dm.ui.fragment.HomeFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** D7: a game's details screen (from the home banner): header, download, and its details, gifts and servers tabs. */
@RunWith(AppTestRunner.class)
public class GameDetails2Test {

    /** The login flag is static: a new process starts logged out, and so does the next test. */
    @After
    public void logout() {
        Steps.logout();
    }

    /** 剑影江湖 (101), the home banner's first game, as the app opens it. */
    private static Activity openFromHome() {
        // Launch, tap the banner, then open the intent the banner tap started; the result is the
        // details activity, not the main one.
        Activity main = Steps.launch();
        Steps.tapBanner(Steps.fragment(main, HomeFragment.class).findViewById(R.id.home_banner));
        return Steps.open(Steps.started(main));
    }

    @Test
    public void headerDetailsAndDownloadToInstall() throws Exception {
        // b selects the game by id; the reply's data object gives filename, downcount, welfare and
        // photo.
        JSONObject game = Steps.post("gamedetailed.php", "{\"b\":\"101\"}").getJSONObject("data");
        // Removes any task for this file left by an earlier test, so the button starts from its
        // not-downloaded state.
        Steps.forgetDownload(game.getString("filename"));
        Activity details = openFromHome();
        Steps.byText(details, "剑影江湖");
        // The header line joins size, type and the reply's download count with " · ".
        Steps.byText(details, "56.3M · 角色扮演 · " + game.getInt("downcount"));
        Steps.byText(details, "版本v1.2.0");
        View tab = Steps.fragment(details, GameDetailsFragment.class);
        Steps.byText(tab, game.getString("welfare"));
        Steps.byText(tab, "区服：双线1服");
        // The screenshot list must hold one item per photo entry in the reply.
        assertEquals(game.getJSONArray("photo").length(),
                ((RecyclerView) tab.findViewById(R.id.game_recycler_view)).getAdapter().getItemCount());

        View button = details.findViewById(R.id.game_download);
        // The first tap starts the download and the button must reach 打开; the second tap then
        // starts the install.
        Steps.tap(button);
        Steps.byText(button, "打开");
        Steps.tap(button);
        // The install intent is read from the application's shadow: ACTION_VIEW with the APK mime
        // type.
        Intent install = shadowOf(Steps.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void receivedGiftCodeIsShownAndCopied() {
        // Receiving a gift needs a login; loginAs registers the name at the server first.
        Steps.loginAs("dm1-d7");
        Activity details = openFromHome();
        Steps.tap(Steps.byText(details, "礼包领取"));
        View gift = Steps.row(Steps.byText(Steps.fragment(details, GiftListFragment.class), "新手礼包"));
        Steps.tap(gift.findViewById(R.id.item_gift_receive));
        // The code must be JYXS followed by exactly four digits; the backslash is doubled for
        // Java.
        Steps.giftCodeShownAndCopied("兑换码：JYXS\\d{4}");
    }

    @Test
    public void serverListTab() {
        Activity details = openFromHome();
        Steps.tap(Steps.byText(details, "开服详情"));
        View tab = Steps.fragment(details, GameOpenServiceFragment.class);
        Steps.byText(tab, "双线1服");
        // Game 101's server list has four rows.
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void pausedDownloadShowsContinueHereAndInDownloadsThenResumes() throws Exception {
        JSONObject game = Steps.post("gamedetailed.php", "{\"b\":\"103\"}").getJSONObject("data");
        // The game's filename is replaced with a URL from stalledUrl, and the intent is built by
        // hand from the edited JSON, so the button downloads that URL.
        String url = Steps.stalledUrl("g103.apk");
        game.put("filename", url);
        // Gson turns the edited JSON into the model the activity reads from the GameDetailsModel
        // extra.
        Intent intent = new Intent(Steps.app(), GameDetailsActivity2.class)
                .putExtra("GameDetailsModel", new Gson().fromJson(game.toString(), GameDetailsModel.class));
        Activity details = Steps.open(intent);
        View button = details.findViewById(R.id.game_download);
        // The finally block removes the task even when an assertion fails, so a paused task does
        // not leak into later tests.
        try {
            Steps.tap(button);
            Steps.byText(button, "暂停");
            Steps.tap(button);
            Steps.byText(button, "继续");
            // A new main activity opens the download list from toolbar_right, so the paused state
            // is checked outside the details screen too.
            Activity main = Steps.launch();
            Steps.tap(main.findViewById(R.id.toolbar_right));
            View row = Steps.row(Steps.byText(Steps.open(Steps.started(main)), game.getString("gamename")));
            Steps.byText(row, "继续");
            // Back on the details button, one more tap resumes and the text returns to 暂停.
            Steps.tap(button);
            Steps.byText(button, "暂停");
        } finally {
            Steps.forgetDownload(url);
        }
    }
}
