/*
 * Drives the game tab from a launched main screen: it waits until the class grid text and the
 * banner's adapter are both ready, then clicks a class and two entry rows and reads the extras of
 * the TablayoutActivity intent each one starts. The intent from the class is also started on its
 * own, to check that its list holds the games of class 3 and no others.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.ui.fragment.GameTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y3: the game tab's banner, its class grid (a class opens its games) and its entry rows. */
@RunWith(AppTestRunner.class)
public class GameTabTest {
    @Test
    public void classGridAndEntriesOpenTheirLists() {
        MainActivity main = Steps.launch();
        Steps.tab(main, "游戏");
        View page = Steps.fragment(main, GameTypeFragment.class);
        // The banner view is a container whose first child is the ViewPager, so this cast depends
        // on that child order.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        // Both conditions are awaited together because they may become true at different times;
        // reading getCount before the adapter is set would fail on a null adapter.
        assertTrue(Screen.await(() -> Screen.shows(page, "策略") && banner.getAdapter() != null));
        assertEquals(4 + 2, banner.getAdapter().getCount());

        Steps.click(page, "策略");
        Intent byClass = Steps.next(TablayoutActivity.class);
        assertEquals(2, byClass.getIntExtra("index", -1));
        assertEquals(3, byClass.getIntExtra("gameclass", -1));
        TablayoutActivity list = Steps.start(TablayoutActivity.class, byClass);
        assertTrue(Screen.await(() -> Screen.shows(list, "三国霸业")));
        assertTrue(Screen.shows(list, "星海征途"));
        assertFalse("games of class 3 only", Screen.shows(list, "剑影江湖"));

        Steps.click(page, "人气游戏");
        Intent charts = Steps.next(TablayoutActivity.class);
        assertEquals(3, charts.getIntExtra("index", -1));
        assertEquals(1, charts.getIntExtra("typeid", -1));
        Steps.click(page, "开服表");
        assertEquals(5, Steps.next(TablayoutActivity.class).getIntExtra("index", -1));
    }
}
