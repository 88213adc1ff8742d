/*
 * Runs one flow on the settings screen as a logged-in user. It plants a 1 MiB file in Glide's
 * photo cache, then checks the size label and that clearing the cache removes the file. It then
 * checks for an update and starts its download, and finally logs out. freshGlide must run before
 * the cache directory is looked up, so that the file lands where the settings screen measures it.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.ui.activity.SettingsActivity;
import com.ixtanix.dm.util.SharedPreUtil;
import com.lzy.okserver.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.test.Screen;

/** D18: SettingsActivity: image cache size and clear, version check and update download, log out. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /** Glide and its disk cache keep the cache directory of the JVM's first test (another app's) until reset. */
    private static void freshGlide() throws Exception {
        // Glide.tearDown and the wrapper field are private, hence the reflection; nulling the
        // static wrapper makes the next disk cache lookup build a new one for this application's
        // directory.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
    }

    @Test
    public void cacheUpdateAndLogOut() throws Exception {
        Steps.login("player01", "123456");
        BaseApplication.isLogin = true;
        freshGlide();
        File image = new File(Glide.getPhotoCacheDir(BaseApplication.instance), "img.0");
        try (RandomAccessFile cached = new RandomAccessFile(image, "rw")) {
            // 1 << 20 is 1048576 bytes, which the screen shows as 1.0M; only the file's length
            // matters, not its content.
            cached.setLength(1 << 20);
        }
        SettingsActivity settings = Steps.start(SettingsActivity.class);
        assertTrue(Screen.shows(settings, "1.0M"));
        Steps.click(settings, R.id.setting_clean_cache);
        Steps.confirm();
        assertTrue(Screen.shows(settings, "0.0M"));
        // The label and the file's removal are checked separately, and the removal is awaited
        // rather than checked once.
        assertTrue(Screen.await(() -> !image.exists()));

        Steps.click(settings, R.id.setting_detection_update);
        assertTrue(Screen.await(() -> Screen.shows(Steps.dialog(), "1.1.0 更新内容")));
        Steps.confirm();
        assertEquals("已开始下载，请在“我的下载”中查看", ShadowToast.getTextOfLatestToast());
        // Confirming the update dialog must leave exactly one task in the download manager.
        assertEquals(1, DownloadService.getDownloadManager().getAllTask().size());

        Steps.click(settings, R.id.setting_exit);
        assertTrue(settings.isFinishing());
        assertFalse(BaseApplication.isLogin);
        // Logging out must reset the stored user name to an empty string.
        assertEquals("", SharedPreUtil.getParam(settings, "user_name", ""));
    }
}
