/*
 * Builds three download tasks, two finished through the home card and the game detail screen and
 * one held open by a server that keeps back its body, then checks how the downloads tab of
 * MainActivity lists and acts on them. The slow task shows pause and resume; the first finished
 * one shows install and delete. Rows are found by the text they show.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadService;

import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.ui.fragment.DownFragment;
import game.app.com.yaohuoapp.ui.fragment.HomeFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y5: the downloads tab lists tasks in progress and finished ones; pause, resume, install, delete task and file. */
@RunWith(AppTestRunner.class)
public class DownloadTabTest {
    @Test
    public void downloadsAreListedResumedInstalledAndDeleted() {
        MainActivity main = Steps.launch();
        View home = Steps.fragment(main, HomeFragment.class);
        // Download button on the home card; its label turns to "安装" when the file is complete.
        TextView cardButton = (TextView) home.findViewById(R.id.item_game_download);
        assertTrue(Screen.await(() -> Screen.shows(home, "剑影江湖")));
        cardButton.performClick();
        assertTrue("first game downloaded", Screen.await(() -> "安装".equals(cardButton.getText().toString())));

        GameDetailActivity detail = Steps.start(GameDetailActivity.class,
                new Intent(Steps.app(), GameDetailActivity.class).putExtra("gameId", 102));
        assertTrue(Screen.await(() -> Screen.shows(detail, "星海征途")));
        detail.findViewById(R.id.tv_download).performClick();
        assertTrue("second game downloaded", Screen.await(() -> Screen.shows(detail, "安装")));
        // a third game from a server that holds its body, started as GameDetailActivity starts one
        String slow = Steps.stalledUrl("g103.apk");
        GameModel game = new GameModel();
        game.setGamename("慢速游戏");
        // The GameModel carries the name the row shows.
        DownloadService.getDownloadManager().addTask(slow, game, OkGo.get(slow), null);

        // Extra "index" 3 opens MainActivity on the downloads tab.
        MainActivity downloads = Steps.start(MainActivity.class, new Intent(Steps.app(), MainActivity.class).putExtra("index", 3));
        View page = Steps.fragment(downloads, DownFragment.class);
        try {
            // One task in progress (the slow one) and two completed.
            assertTrue(Screen.await(() -> Screen.shows(page, "正在下载（1）") && Screen.shows(page, "下载完成（2）")));
            assertTrue(Screen.await(() -> Screen.shows(row(page, "慢速游戏"), "暂停")));
            Steps.click(row(page, "慢速游戏"), "暂停");
            assertTrue("paused", Screen.await(() -> Screen.shows(row(page, "慢速游戏"), "继续")));
            Steps.click(row(page, "慢速游戏"), "继续");
            assertTrue("resumed", Screen.await(() -> Screen.shows(row(page, "慢速游戏"), "暂停")));
        } finally {
            // Removed in finally so an unfinished task is not left in the shared download manager
            // when an assertion above fails.
            DownloadService.getDownloadManager().removeTask(slow);
        }

        Steps.click(row(page, "剑影江湖"), "安装");
        // The install button starts an ACTION_VIEW with the package-archive MIME type.
        Intent install = shadowOf(Steps.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The first game's file, which deleting the task must also remove.
        File apk = new File(Steps.app().getFilesDir(), "download/g101.apk");
        assertTrue(apk.exists());
        // Opens the row's menu holding 删除.
        row(page, "剑影江湖").findViewById(R.id.img_xiala).performClick();
        Steps.click(row(page, "剑影江湖"), "删除");
        Steps.confirm();
        assertFalse("row gone", Screen.shows(page, "剑影江湖"));
        assertTrue("count follows", Screen.shows(page, "下载完成（1）"));
        // Of the three tasks the slow one was removed and g101 deleted, so only the second game's
        // task remains.
        assertEquals("task removed", 1, DownloadService.getDownloadManager().getAllTask().size());
        assertFalse("file deleted", apk.exists());
    }

    /** The list row showing the text. */
    private static View row(View page, String text) {
        return Steps.row(Steps.find(page, text));
    }
}
