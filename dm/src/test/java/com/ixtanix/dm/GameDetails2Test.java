package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.fragment.GameDetailsFragment;
import com.ixtanix.dm.ui.fragment.GameOpenServiceFragment;
import com.ixtanix.dm.ui.fragment.GiftListFragment;
import com.ixtanix.dm.util.download.DownloadInfo;
import com.ixtanix.dm.util.download.DownloadManager;
import com.ixtanix.dm.util.download.DownloadService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** D7: a game's details screen (from the home banner): header, download, and its details, gifts and servers tabs. */
@RunWith(AppTestRunner.class)
public class GameDetails2Test {

    /** 剑影江湖 (101), the home banner's first game, as the app opens it. */
    private static Activity openFromHome() {
        Activity main = Steps.launch();
        Steps.tapBanner(Steps.fragment(main, com.ixtanix.dm.ui.fragment.HomeFragment.class).findViewById(R.id.home_banner));
        return Steps.open(Steps.started(main));
    }

    private static DownloadManager downloads() {
        return DownloadService.getDownloadManager(Steps.app());
    }

    private static void forget(String url) throws Exception {
        DownloadInfo old = downloads().getDownloadInfoByUrl(url);
        if (old != null) {
            downloads().removeDownload(old);
        }
    }

    @Test
    public void headerDetailsAndDownloadToInstall() throws Exception {
        JSONObject game = Steps.post("gamedetailed.php", "{\"b\":\"101\"}").getJSONObject("data");
        forget(game.getString("filename"));
        Activity details = openFromHome();
        Steps.byText(details, "剑影江湖");
        Steps.byText(details, "56.3M · 角色扮演 · " + game.getInt("downcount"));
        Steps.byText(details, "版本v1.2.0");
        View tab = Steps.fragment(details, GameDetailsFragment.class);
        Steps.byText(tab, game.getString("welfare"));
        Steps.byText(tab, "区服：双线1服");
        assertEquals(game.getJSONArray("photo").length(),
                ((RecyclerView) tab.findViewById(R.id.game_recycler_view)).getAdapter().getItemCount());

        View button = details.findViewById(R.id.game_download);
        button.performClick();
        Steps.byText(button, "打开");
        button.performClick();
        Intent install = shadowOf(Steps.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void receivedGiftCodeIsShownAndCopied() {
        Steps.loginAs("dm1-d7");
        Activity details = openFromHome();
        Steps.tap(Steps.byText(details, "礼包领取"));
        View gift = Steps.row(Steps.byText(Steps.fragment(details, GiftListFragment.class), "新手礼包"));
        gift.findViewById(R.id.item_gift_receive).performClick();
        Steps.await(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        View dialog = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
        String shown = ((android.widget.TextView) dialog.findViewById(R.id.gift_code)).getText().toString();
        assertTrue(shown, shown.matches("兑换码：JYXS\\d{4}"));
        dialog.findViewById(R.id.gift_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) Steps.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown.substring("兑换码：".length()), clipboard.getText().toString());
    }

    @Test
    public void serverListTab() {
        Activity details = openFromHome();
        Steps.tap(Steps.byText(details, "开服详情"));
        View tab = Steps.fragment(details, GameOpenServiceFragment.class);
        Steps.byText(tab, "双线1服");
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void pausedDownloadShowsContinueHereAndInDownloadsThenResumes() throws Exception {
        JSONObject game = Steps.post("gamedetailed.php", "{\"b\":\"103\"}").getJSONObject("data");
        String url = Steps.stalledUrl("g103.apk");
        game.put("filename", url);
        Intent intent = new Intent(Steps.app(), GameDetailsActivity2.class)
                .putExtra("GameDetailsModel", new Gson().fromJson(game.toString(), GameDetailsModel.class));
        Activity details = Steps.open(intent);
        View button = details.findViewById(R.id.game_download);
        try {
            button.performClick();
            Steps.byText(button, "暂停");
            button.performClick();
            Steps.byText(button, "继续");
            Activity main = Steps.launch();
            main.findViewById(R.id.toolbar_right).performClick();
            View row = Steps.row(Steps.byText(Steps.open(Steps.started(main)), game.getString("gamename")));
            Steps.byText(row, "继续");
            button.performClick();
            Steps.byText(button, "暂停");
        } finally {
            forget(url);
        }
    }
}
