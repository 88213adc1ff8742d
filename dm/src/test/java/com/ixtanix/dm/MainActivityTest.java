/*
 * Checks MainActivity: the toolbar title each bottom tab sets, the search and download buttons and
 * the screens they start, and that taking the activity through pause, stop and destroy leaves a
 * running okserver download paused.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtanix.dm.ui.activity.SearchResultActivity;
import com.ixtanix.dm.ui.activity.TablayoutActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** D1: the start screen, its four tabs and toolbar buttons, and what leaving it does. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    private static String title(Activity main) {
        // The title is read from toolbar_title after each tab tap.
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void tabsSetTitleAndToolbarButtons() {
        Activity main = Steps.launch();
        assertEquals("首页", title(main));
        Steps.tab(main, "开服表");
        assertEquals("开服开测表", title(main));
        // The search button is tried while the open-service tab is shown.
        Steps.tap(main.findViewById(R.id.toolbar_search));
        assertEquals(SearchResultActivity.class.getName(), Steps.started(main).getComponent().getClassName());
        Steps.tab(main, "动态");
        assertEquals("动态资讯", title(main));
        Steps.tab(main, "我的");
        assertEquals("个人中心", title(main));
        Steps.tab(main, "首页");
        // On the home tab, toolbar_right opens TablayoutActivity at index 3; the default of -1
        // makes a missing extra fail.
        Steps.tap(main.findViewById(R.id.toolbar_right));
        Intent downloads = Steps.started(main);
        assertEquals(TablayoutActivity.class.getName(), downloads.getComponent().getClassName());
        assertEquals(3, downloads.getIntExtra("index", -1));
    }

    @Test
    public void leavingPausesDownloads() {
        // setup takes the activity through create, start and resume before the task is added, so
        // the task exists while the activity is live.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String url = Steps.stalledUrl("game.apk");
        // The task gets a stalledUrl URL, a plain OkGo GET request and no listener.
        DownloadService.getDownloadManager().addTask(url, OkGo.get(url), null);
        controller.pause().stop().destroy();
        // After destroy, the task's state must be PAUSE.
        assertEquals(DownloadManager.PAUSE, DownloadService.getDownloadManager().getDownloadInfo(url).getState());
    }
}
