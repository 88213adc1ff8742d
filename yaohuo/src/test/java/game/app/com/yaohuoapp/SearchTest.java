/*
 * Walks the search flow: a toolbar button on MainActivity starts the search screen, a submitted
 * query fills its list, and clicking the single match starts the details screen for that game.
 * Each screen is built by Steps.open from the intent the previous screen started, so the steps
 * must run in this order.
 */
package game.app.com.yaohuoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.test.Screen;

/** Y11 search: the home toolbar's search button, a query (searchgamelist.php), a result opens its details. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void queryListsMatchingGamesAndOpensDetails() throws Exception {
        Activity main = Steps.start(MainActivity.class);
        Steps.click(main, R.id.toolbar_scanning);
        Activity search = Steps.open(Steps.started(main));
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar menu's action_search item, so it is
        // reached through the menu rather than by a layout id.
        SearchView query = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which sends the request; false would only set the text.
        query.setQuery("剑影", true);

        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The reply arrives asynchronously, so the list is awaited before exactly one match is
        // asserted.
        assertTrue(Screen.await(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screen.shows(search, "剑影江湖"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click starts the details screen, and its intent carries the game's id under
        // "gameId".
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(101, details.getIntExtra("gameId", -1));
        Activity game = Steps.open(details);
        assertTrue(Screen.await(() -> Screen.shows(game, "剑影江湖")));
    }
}
