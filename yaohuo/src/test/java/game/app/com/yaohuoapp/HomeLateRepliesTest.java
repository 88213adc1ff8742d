/*
 * Holds back the replies for the news list and the home image before the home tab opens, so rows
 * 2, 4 and 5 are laid out before their data exists, then waits for each row to be filled when its
 * reply arrives. The tall-screen qualifier keeps every row bound at once, so
 * findViewHolderForAdapterPosition can reach them. Steps.heal runs after each test.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import game.app.com.yaohuoapp.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.test.Screen;

/** Y2: home rows laid out before their reply are filled in when it comes: each reply refreshes and tests its own row. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h6000dp")
public class HomeLateRepliesTest {

    @After
    public void heal() {
        Steps.heal();
    }

    @Test
    public void lateRepliesFillTheirRows() throws Exception {
        Steps.late("newinfomation.php");
        Steps.late("gethomeimg.php");
        RecyclerView home = (RecyclerView) Steps.fragment(Steps.launch(), HomeFragment.class).findViewById(R.id.recycler_view);
        assertTrue("news", Steps.await(() -> shows(home, 2, "《剑影江湖》全新门派“天音阁”今日上线")));
        assertTrue("welfare games", Steps.await(() -> shows(home, 4, "萌宠大作战")));
        // The null check comes first because position 5 may have no holder yet; the image counts
        // as loaded only once the view has a drawable.
        assertTrue("hot image", Steps.await(() -> home.findViewHolderForAdapterPosition(5) != null
                && ((ImageView) home.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.img_hot_game)).getDrawable() != null));
    }

    /**
     * Returns false instead of failing while the row is not bound, because
     * findViewHolderForAdapterPosition gives null then; this lets await poll it until the row
     * appears.
     */
    private static boolean shows(RecyclerView home, int position, String text) {
        RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(position);
        return holder != null && Screen.shows(holder.itemView, text);
    }
}
