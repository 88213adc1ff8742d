/*
 * Searches for 三国 from the open-service tab's toolbar, checks that exactly one game matches, and
 * that tapping it opens GameDetailsActivity2 for game 104.
 */
package com.ixtanix.dm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.entity.GameDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D6: search from the open-service tab's toolbar, the matching games, and the way into a game's details. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void queryListsMatchingGamesThatOpenDetails() {
        Activity main = Steps.launch();
        Steps.tab(main, "开服表");
        Steps.tap(main.findViewById(R.id.toolbar_search));
        Activity search = Steps.open(Steps.started(main));
        // The query goes into the SearchView of the toolbar menu's action_search item; true
        // submits it as the search key would.
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("三国", true);
        Steps.tap(Steps.byText(search, "三国霸业"));
        // The count is read after the tap: exactly one result row.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Intent details = Steps.started(search);
        assertEquals(GameDetailsActivity2.class.getName(), details.getComponent().getClassName());
        // The tapped result carries game 104 in its GameDetailsModel extra.
        assertEquals(104, ((GameDetailsModel) details.getSerializableExtra("GameDetailsModel")).getAppid());
    }
}
