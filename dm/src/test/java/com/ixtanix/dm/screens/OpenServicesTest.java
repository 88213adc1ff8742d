/*
 * Hosts the open-services fragment and the service-list adapter in a plain FragmentActivity that
 * Robolectric builds. The fragment test waits for a server-opening row and checks that it names
 * its game. The adapter test feeds in games parsed from gamelist.php with Gson, then checks the
 * discount labels, a download and the item click listener.
 */
package com.ixtanix.dm.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtanix.dm.AppTestRunner;
import com.ixtanix.dm.R;
import com.ixtanix.dm.Steps;
import com.ixtanix.dm.ui.adapter.ServiceListAdapter;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.ui.fragment.OpenServicesFragment;
import com.lzy.okserver.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.test.Screen;

/** D24: OpenServicesFragment and ServiceListAdapter (no caller), shown in a host activity. */
@RunWith(AppTestRunner.class)
public class OpenServicesTest {

    @Test
    public void fragmentListsTheOpenings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists before the wait for rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OpenServicesFragment()).commitNow();
        assertTrue(Screen.await(() -> Steps.row(host, "双线1服") != null));
        assertTrue(Screen.shows(Steps.row(host, "双线1服"), "剑影江湖"));
    }

    @Test
    public void adapterRowsShowGamesAndDownload() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The JSON array is turned back into text and parsed by Gson into the GameModel list the
        // adapter takes.
        List<GameModel> games = new Gson().fromJson(Steps.post("gamelist.php", "{\"b\":\"1\"}").getJSONArray("data").toString(),
                new TypeToken<List<GameModel>>() { }.getType());
        List<Object> clicked = new ArrayList<>();
        ServiceListAdapter adapter = new ServiceListAdapter(host, games);
        // Records each clicked item so the test can check which model a row click passes.
        adapter.setOnRecyclerViewItemClickListener((view, data) -> clicked.add(data));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Set as the content view so the list is laid out and its rows are bound.
        host.setContentView(list);
        assertTrue(Screen.await(() -> Steps.row(list, "剑影江湖") != null));
        View row = Steps.row(list, "剑影江湖");
        assertTrue(Screen.shows(row, "首充5折") && Screen.shows(row, "续充8折"));
        row.findViewById(R.id.item_game_download).performClick();
        assertTrue(Screen.await(() -> Screen.shows(Steps.row(list, "剑影江湖"), "安装")));
        // This DownloadService is the okserver one, not the app's util.download; one click must
        // leave exactly one task.
        assertEquals(1, DownloadService.getDownloadManager().getAllTask().size());
        row.performClick();
        // Clicking the row itself passes that row's GameModel; 101 is the appid of 剑影江湖 in the
        // gamelist.php reply.
        assertEquals(101, ((GameModel) clicked.get(0)).getAppid());
    }
}
