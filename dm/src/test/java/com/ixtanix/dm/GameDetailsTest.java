/*
 * Checks GameDetailsActivity as a game list row opens it, by a gameId extra: the header text, the
 * okserver download task and the install intent, the gift, recharge and photo screens it starts,
 * and the retry after a failed load. Game 104's gamedetailed.php reply supplies the type, filename
 * and first photo the screen must use.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtanix.dm.ui.activity.GameDetailsActivity;
import com.ixtanix.dm.ui.activity.PhotoDescribeActivity;
import com.ixtanix.dm.ui.activity.RechargeActivity;
import com.ixtanix.dm.ui.activity.ReceiveGiftActivity;
import com.lzy.okserver.download.DownloadService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** D8: the game details screen the game lists open (by gameId): details, okserver download, gift, recharge, photo. */
@RunWith(AppTestRunner.class)
public class GameDetailsTest {

    @After
    public void heal() {
        // Runs after each test so that a fault set on gamedetailed.php does not carry into the
        // next test.
        Steps.heal();
    }

    /** As a game list row opens it (GameAdapter: extra gameId). */
    private static Activity open(int gameId) {
        return Steps.open(new Intent(Steps.app(), GameDetailsActivity.class).putExtra("gameId", gameId));
    }

    @Test
    public void detailsDownloadAndItsScreens() {
        JSONObject game = Steps.post("gamedetailed.php", "{\"b\":\"104\"}").optJSONObject("data");
        Activity details = open(104);
        // Size and version are fixed text here; only the game type comes from the reply.
        Steps.byText(details, "120.4M · " + game.optString("gametype") + " · 3.1.0");
        Steps.byText(details, "首充4折 续充7折");

        Steps.tap(details.findViewById(R.id.game_download));
        Steps.byText(details, "安装");
        // The first task in okserver's download manager must point at the reply's filename.
        assertEquals(game.optString("filename"), DownloadService.getDownloadManager().getAllTask().get(0).getUrl());
        Steps.tap(details.findViewById(R.id.game_download));
        // Once 安装 shows, the second tap starts an ACTION_VIEW intent, read from the application's
        // shadow.
        assertEquals(Intent.ACTION_VIEW, shadowOf(Steps.app()).getNextStartedActivity().getAction());

        Steps.tap(details.findViewById(R.id.game_gift));
        Intent gifts = Steps.started(details);
        assertEquals(ReceiveGiftActivity.class.getName(), gifts.getComponent().getClassName());
        // The gift screen gets the game id and name as extras; the default of -1 makes a missing
        // id fail.
        assertEquals(104, gifts.getIntExtra("gameId", -1));
        assertEquals("三国霸业", gifts.getStringExtra("gameName"));
        Steps.tap(details.findViewById(R.id.game_recharge));
        assertEquals(RechargeActivity.class.getName(), Steps.started(details).getComponent().getClassName());
        // Tapping the first photo row starts the photo screen with the reply's first photo as its
        // image extra.
        Steps.tap(((RecyclerView) details.findViewById(R.id.game_recycler_view)).getChildAt(0));
        Intent photo = Steps.started(details);
        assertEquals(PhotoDescribeActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(game.optJSONArray("photo").optString(0), photo.getStringExtra("image"));
    }

    @Test
    public void retryAfterErrorLoadsDetails() throws Exception {
        // gamedetailed.php fails until heal, so the screen shows its retry text; after heal, a tap
        // on that text must load the game name.
        Steps.fault("gamedetailed.php");
        Activity details = open(104);
        android.view.View retry = Steps.byText(details, "加载失败，点击重试");
        Steps.heal();
        Steps.tap(retry);
        Steps.byText(details, "三国霸业");
    }
}
