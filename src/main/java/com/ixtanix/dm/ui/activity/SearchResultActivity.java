/*
 * Shows game search results in a paged list backed by one shared list and adapter. Submitting a
 * query from the toolbar SearchView resets to page 1, clears the list and posts the query with the
 * channel and page number. Each JSON reply is appended to the list. Pull-to-refresh and the status
 * view's retry call the same request for the current query and page. Stopping a scroll at the
 * bottom asks for the next page, but only when the last reply held items. Tapping a result posts
 * its app id and opens GameDetailsActivity2 with the parsed model, and every request is tagged
 * with the activity so onDestroy can cancel it.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.adapter.HostoryServiceListAdapter;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.entity.GameServiceData;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.view.StatusViewLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity implements OnRecyclerViewItemClickListener{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;

    //请求的分页页数
    private int page;
    /**
     * Set by parsingJson to whether the last successful page held any items, and cleared by the
     * scroll listener before it asks for the next page, so repeated idle events at the bottom send
     * one request rather than several for the same page.
     */
    private boolean isMore = false;
    /**
     * Handed to the adapter by reference; callers clear or append to it and then notify the
     * adapter, so it must stay the same instance for the activity's life.
     */
    private List<GameServiceData> mList;
    private HostoryServiceListAdapter mAdapter;
    /**
     * Null until the first submit; requestData sends nothing while it is null or empty.
     */
    private String mSearchQuery = null;
    private ApplicationInfo appInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        setTitle("");
        setSupportActionBar(mToolbar);

        // Pages start at 1; a refresh and a new query reset it here, and the scroll listener adds
        // one for each further page.
        page = 1;
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(OkGo.getContext(), DividerItemDecoration.VERTICAL));

        mAdapter = new HostoryServiceListAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads from the first page, so the old rows are dropped before the
                // request instead of having page 1 appended to them a second time.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });

        // Starts with content showing an empty list, since no query has been submitted yet.
        mStatusView.showContent();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current query and page without clearing the list, so rows already
                // shown stay and the reply is appended after them.
                requestData();
            }
        });
    }

    private void requestData() {
        // With no query there is nothing to fetch, so only the refresh spinner is stopped; without
        // this it would keep spinning, because no request runs whose onAfter would stop it.
        if (TextUtils.isEmpty(mSearchQuery)) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("a", ApkUtils.getChannel(OkGo.getContext()));
            params.put("b", String.valueOf(page));
            params.put("c", mSearchQuery);
            JSONObject jsonObject = new JSONObject(params);
            // The tag ties the call to this activity for cancellation in onDestroy; onAfter stops
            // the refresh spinner after both success and error.
            OkGo.<String>post(Apis.URL_SEARCH_RESULT)
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            parsingJson(s);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A network failure switches to the error view, whose retry listener
                            // calls requestData again.
                            mStatusView.showError();
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        }
    }

    /**
     * Reads the data array before checking code, so a reply without a data array throws
     * JSONException and ends in the error view even when code is 1. Items are appended, so page 3
     * adds to pages 1 and 2. A page with 0 items sets isMore to false, which stops further paging,
     * and it shows the empty view only if earlier pages also added nothing.
     */
    private void parsingJson(String s) {
        L.d("游戏开服表" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            if (jsonObject.getInt("code") == 1) {
                isMore = jsonArrayData.length() == 0 ? false : true;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    String item = jsonArrayData.get(i).toString();
                    // Each array element is turned back into a JSON string and parsed by Gson into
                    // GameServiceData.
                    mList.add(new Gson().fromJson(item, GameServiceData.class));
                }
                if (mList.size() == 0) {
                    mStatusView.showEmpty();
                } else {
                    mStatusView.showContent();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mStatusView.showError();
        }
    }

    @OnClick(R.id.tooolbar_back)
    public void onClick() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setPadding(0, 0, 0, 0);
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(
                R.id.search_src_text);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.please_search));
        // A new query starts over: page 1, an emptied list and the loading view, then the request,
        // and the field gives up focus once submitted.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchQuery = query;
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mStatusView.showLoading();
                requestData();
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // searched until submit.
                return false;
            }
        });
        //默认展开SearchView
        searchView.setIconifiedByDefault(false);
        // Setting iconified-by-default to false and calling onActionViewExpanded shows the field
        // already open, and clearFocus afterwards keeps it from taking focus when the screen
        // opens.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        textView.setTextSize(14);
        textView.setHintTextColor(Color.WHITE);
        textView.setTextColor(Color.WHITE);
        return true;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The adapter passes the tapped GameServiceData as data, and the cast relies on that.
        GameServiceData gameModel = (GameServiceData) data;
        requestGameDetailsData(gameModel.getAppid());
    }

    /**
     * Only a reply with code 1 opens the details screen, with the parsed model passed as the
     * GameDetailsModel extra. Other codes, parse failures and network errors leave the user on
     * this screen with no message.
     */
    private void requestGameDetailsData(int gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", String.valueOf(gameId));
        JSONObject jsonObject = new JSONObject(params);
        L.d("游戏详情请求2::" + jsonObject.toString());
        OkGo.<String>post(Apis.URL_GAME_DETAILS)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("游戏详情：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                GameDetailsModel sGameDetailsData = new Gson()
                                        .fromJson(jsonObjectData.toString(),GameDetailsModel.class);
                                Intent intent = new Intent(SearchResultActivity.this, GameDetailsActivity2.class);
                                intent.putExtra("GameDetailsModel",sGameDetailsData);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    //滑动监听
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only when scrolling has stopped, the list is at the bottom according to
            // Constants.isVisBottom, and the last page had items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && Constants.isVisBottom(recyclerView)
                    && isMore) {
                L.d("滑倒底部了 开始请求下一页");
                isMore = false;
                page = page + 1;
                requestData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this activity so their callbacks do not run
        // against views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
