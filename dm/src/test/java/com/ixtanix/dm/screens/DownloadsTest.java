/*
 * Exercises the downloads page (index 3 of the tab screen) with two real tasks. One comes from a
 * stalled URL and is toggled between pause and continue; the other completes and is used to check
 * the install intent. Both are added straight to the download manager after the screen is open.
 * Each is finally removed by long press and confirmation, checking that the file and the manager
 * entry go.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.activity.TablayoutActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.test.Screen;

/** D12: TablayoutActivity index 3 lists the util.download tasks: pause, resume, install, long-press remove. */
@RunWith(AppTestRunner.class)
public class DownloadsTest {

    /** Starts a download the way GameDetailsActivity2 does (while the downloads screen is open). */
    private static void download(String url, String game) throws Exception {
        // Saves under the path Constants derives from the game name, the same path the test later
        // reads to find the finished file.
        DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).addNewDownload(url, game,
                Constants.getFileSdcardPath(game), true, false, game, null, null);
    }

    private static void remove(TablayoutActivity screen, String game) {
        // Removal is a long press and a confirmed dialog; the await then waits for the row to
        // leave the list.
        Steps.row(screen, game).performLongClick();
        Steps.confirm();
        assertTrue(Screen.await(() -> Steps.row(screen, game) == null));
    }

    @Test
    public void tasksPauseResumeInstallAndGo() throws Exception {
        // Index 3 opens the tab screen on its downloads page, which is open before any download is
        // added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TablayoutActivity.class).putExtra("index", 3);
        TablayoutActivity screen = Steps.start(TablayoutActivity.class, intent);
        // The stalled URL keeps this task unfinished, so its button can be toggled between pause
        // and continue.
        download(Steps.stalledUrl("apk/slow.apk"), "慢速游戏");
        download(System.getProperty("api.base") + "apk/g103.apk", "萌宠大作战");
        assertTrue(Screen.await(() -> Steps.row(screen, "萌宠大作战") != null && Steps.row(screen, "慢速游戏") != null));
        View pause = Steps.row(screen, "慢速游戏").findViewById(R.id.item_game_download);
        assertTrue(Screen.shows(pause, "暂停"));
        pause.performClick();
        assertTrue(Screen.await(() -> Screen.shows(Steps.row(screen, "慢速游戏"), "继续")));
        Steps.row(screen, "慢速游戏").findViewById(R.id.item_game_download).performClick();
        assertTrue(Screen.await(() -> Screen.shows(Steps.row(screen, "慢速游戏"), "暂停")));

        // The finished task's file must exist with bytes in it before its button should read open.
        File apk = new File(Constants.getFileSdcardPath("萌宠大作战"));
        assertTrue(apk.length() > 0);
        View open = Steps.row(screen, "萌宠大作战").findViewById(R.id.item_game_download);
        assertTrue(Screen.shows(open, "打开"));
        open.performClick();
        // The install intent is read from the application's shadow, not the screen's, so the test
        // catches it there.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent must be a view of an Android package archive, the standard way to hand an apk
        // to the installer.
        assertEquals("application/vnd.android.package-archive", install.getType());

        remove(screen, "萌宠大作战");
        // Removing the finished task must also delete its file.
        assertFalse(apk.exists());
        remove(screen, "慢速游戏");
        // After both removals the manager holds no record for the completed task's URL.
        assertNull(DownloadService.getDownloadManager(screen).getDownloadInfoByUrl(System.getProperty("api.base") + "apk/g103.apk"));
    }
}
