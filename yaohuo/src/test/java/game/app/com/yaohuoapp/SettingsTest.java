/*
 * Checks the settings screen that the 我的 tab opens for a newly registered, logged-in account. The
 * tests cover the image cache size and its clearing, a version check that queues the app's own
 * download, and logging out. settings() gives each test its own account, so a log-out cannot touch
 * an account another test uses. confirm() accepts the open dialog and then lets its action run.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Activity;

import com.bumptech.glide.Glide;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.SharedPreUtil;

import standin.test.Screen;

/** Y16 settings: image cache size and clear, version check (appversion.php) and its download, log out. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Registers a fresh account and returns the screen that the ll_user_system entry starts once
     * the 我的 tab has logged in.
     */
    private static Activity settings() throws Exception {
        return Steps.entry(Steps.register(), R.id.ll_user_system);
    }

    private static void confirm() {
        Steps.confirm();
        // Gives the confirmed action 100 ms to run before the next check.
        Screen.settle(100);
    }

    @Test
    public void showsAndClearsImageCache() throws Exception {
        // A cache file of exactly 1048576 bytes (1 MiB) in Glide's photo cache directory makes the
        // screen report "1.0M".
        File cached = new File(Glide.getPhotoCacheDir(Steps.app()), "cached.0");
        // try-with-resources closes the file before the screen measures the cache.
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(1048576);
        }
        Activity settings = settings();
        assertTrue(Screen.shows(settings, "1.0M"));

        Steps.click(settings, R.id.setting_clean_cache);
        confirm();
        assertTrue(Screen.shows(settings, "0.0M"));
    }

    @Test
    public void newerVersionIsDownloaded() throws Exception {
        Activity settings = settings();
        Steps.click(settings, R.id.setting_detection_update);
        // The version check is a network request, so the dialog is awaited rather than checked at
        // once.
        assertTrue(Screen.await(Steps::showsDialog));
        assertTrue(Screen.shows(Steps.dialog(), "发现新版本"));
        confirm();

        assertEquals("已加入下载，请到“我的下载”查看", ShadowToast.getTextOfLatestToast());
        List<DownloadInfo> tasks = DownloadService.getDownloadManager().getAllTask();
        assertEquals(1, tasks.size());
        // The single queued task carries a GameModel named after this app, so the newer version
        // being downloaded is the app itself.
        assertEquals(settings.getString(R.string.app_name), ((GameModel) tasks.get(0).getData()).getGamename());
        // The task is awaited until it reaches FINISH, which shows the download actually
        // completes.
        assertTrue(Screen.await(() -> tasks.get(0).getState() == DownloadManager.FINISH));
    }

    /** Logging out clears the saved account; the 我的 tab shows the login prompt. */
    @Test
    public void logOutClearsTheSavedAccount() throws Exception {
        Activity settings = settings();
        Steps.click(settings, R.id.setting_exit);
        Screen.settle(100);
        // Logging out finishes the settings screen, clears the login flag and blanks the saved
        // name and password.
        assertTrue(settings.isFinishing());
        assertFalse(BaseApplication.isLogin);
        assertEquals("", SharedPreUtil.getParam(Steps.app(), "user_name", ""));
        assertEquals("", SharedPreUtil.getParam(Steps.app(), "user_password", ""));

        // Steps.main is the MainActivity that settings() started, and its user name view falls
        // back to the login prompt.
        assertTrue(Screen.shows(Steps.main.findViewById(R.id.tv_user_name), "点击登录"));
    }
}
