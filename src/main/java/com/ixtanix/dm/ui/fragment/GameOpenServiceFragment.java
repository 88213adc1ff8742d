/*
 * Shows a paged list of server-open entries for one game, passed in as a GameDetailsModel under
 * the "data" argument. requestData posts the channel, app id and current page to
 * Apis.URL_GAME_DETAILS_SERVICE. parsingJson appends each returned item to sList, which the
 * adapter shares, then switches mStatusView between content, empty and error. The scroll listener
 * advances page when scrolling stops at the bottom, pull-to-refresh restarts at page 1 with an
 * emptied list, and the retry button re-requests the current page. isMore gates paging: it is
 * cleared before each next-page request and set again only by a successful non-empty page.
 */
package com.ixtanix.dm.ui.fragment;

import com.ixtanix.dm.Api.Apis;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.adapter.GameDetailsServiceListAdapter;
import com.ixtanix.dm.ui.entity.GameDetailServiceData;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.view.StatusViewLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameOpenServiceFragment extends BaseRefreshFragment {
    /**
     * Read from the "data" argument in onViewCreated; requestData dereferences it, so the fragment
     * must be created with that argument.
     */
    GameDetailsModel sGameDetailsData;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private GameDetailsServiceListAdapter mAdapter;
    /**
     * Shared with mAdapter by reference, so rows appear only after items are added here and
     * notifyDataSetChanged runs.
     */
    private List<GameDetailServiceData> sList;
    /**
     * 1-based page number sent as "c"; reset to 1 on refresh and incremented before each next-page
     * request.
     */
    private int page;
    private boolean isLoading = false;
    /**
     * True only after a successful page with at least one item; the scroll listener needs it
     * before fetching the next page.
     */
    private boolean isMore = false;
    private ApplicationInfo appInfo = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_game_details_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps this fragment instance, with its list and page, across configuration changes of
        // the host activity.
        setRetainInstance(true);
        ButterKnife.bind(this, view);

        sGameDetailsData = (GameDetailsModel) getArguments().getSerializable("data");

        isLoading = true;
        mStatusView.showLoading();
        page = 1;
        sList = new ArrayList<>();
        //第一次加载数据调用服务
        requestData();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new GameDetailsServiceListAdapter(getActivity(), sList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests the current page without clearing sList, so a success appends to
                // whatever rows are already there.
                requestData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the list emptied first so the fresh page 1 is not appended
                // after stale rows.
                page = 1;
                sList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // Body keys: a is the install channel, b the game's app id, c the page; JSONObject turns
        // the map into the posted JSON.
        params.put("a", ApkUtils.getChannel(getContext()));
        params.put("b", String.valueOf(sGameDetailsData.getAppid()));
        params.put("c", String.valueOf(page));
        JSONObject jsonObject = new JSONObject(params);
        // Tagged with this fragment so the request can be cancelled by that tag.
        OkGo.<String>post(Apis.URL_GAME_DETAILS_SERVICE).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Any failure, including one for a later page, switches the status view to the
                // error screen with its retry button.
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

    private void parsingJson(String s) {
        L.d("游戏详情开服表" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // The data array is read before code is checked, so a response without it throws and
            // lands in the catch, showing the error screen.
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            if (jsonObject.getInt("code") == 1) {
                // An empty page ends paging: for example page 2 returning [] sets isMore false
                // while the 3 rows from page 1 stay shown.
                isMore = jsonArrayData.length() != 0;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    String str = jsonArrayData.get(i).toString();
                    sList.add(new Gson().fromJson(str, GameDetailServiceData.class));
                }

                // Empty is shown only when nothing has been loaded across all pages, not merely
                // when the latest page is empty.
                if (sList.size() == 0) {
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

    /**
     * RecyclerView滑动监听，无限滑动的核心代码
     */
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                // isMore is cleared before requesting so further idle events at the bottom don't
                // send duplicate requests while this one is in flight; a failed request leaves it
                // false, halting paging until a later successful page sets it again.
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    isMore = false;
                    page++;
                    requestData();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
