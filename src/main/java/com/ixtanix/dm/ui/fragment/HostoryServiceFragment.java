/*
 * Shows a paged list of past server openings, with pull-to-refresh, load-more on scroll, and a
 * status view for loading, empty and error states. requestData posts the channel, the page and a
 * fixed "c" value. parsingJson appends each returned GameServiceData to sList, the list the
 * HostoryServiceListAdapter was built with, and picks the status to show. page and isMore are
 * shared between the refresh handler and the scroll listener. Tapping a row posts its appid for
 * details and opens GameDetailsActivity2.
 */
package com.ixtanix.dm.ui.fragment;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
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
import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostoryServiceFragment extends BaseRefreshFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;

    private boolean isLoading = false;

    /**
     * Records whether the last page had entries. The scroll listener clears it before requesting
     * the next page.
     */
    private boolean isMore = false;// 是否有更多数据

    private int page;

    private List<GameServiceData> sList;
    private HostoryServiceListAdapter mAdapter;
    private ApplicationInfo appInfo = null;

    public HostoryServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refresh() {
        super.refresh();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_hostory_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);
        ButterKnife.bind(this, view);
        isLoading = true;
        mStatusView.showLoading();
        page = 1;
        // The request is sent before sList and mAdapter are created below. Its reply is handled by
        // a callback after this method has returned, and by then both are set.
        requestData();

        sList = new ArrayList<>();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HostoryServiceListAdapter(getActivity(), sList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                GameServiceData gameServiceData = (GameServiceData) data;
                int gameId = gameServiceData.getAppid();
                requestGameDetailsData(gameId);
            }
        });

        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks for the current page again without resetting it.
                requestData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 with an empty list. The cancel below drops every request
                // tagged with this fragment, including a pending game-details lookup.
                page = 1;
                sList.clear();
                mAdapter.notifyDataSetChanged();
                // 仍在路上的下一页回复会追加到新列表里
                OkGo.getInstance().cancelTag(HostoryServiceFragment.this);
                requestData();
            }
        });

    }

    /**
     * 列表数据加载
     */
    private void requestData() {
        // Sends "a" as the channel, "b" as the page and "c" fixed at "0". A failure shows the
        // error view, and onAfter stops the refresh spinner whether or not the request succeeded.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", ApkUtils.getChannel(getActivity()));
        params.put("b", String.valueOf(page));
        params.put("c", "0");
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(Apis.URL_GAME_OPEN_SERVIER_TABLE).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, okhttp3.Response response) {
                parsingJson(body);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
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

    private void parsingJson(String body) {
        L.d("游戏开服表"+ body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            // The data array is read before code is checked. A reply without an array in data
            // therefore goes to the catch and shows the error view, even when code is not 1.
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            if (jsonObject.getInt("code") == 1) {
                // An empty page clears isMore, which stops further load-more requests.
                isMore = jsonArrayData.length() != 0;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    String gameJson = jsonArrayData.get(i).toString();
                    GameServiceData gameServiceData = new Gson().fromJson(gameJson, GameServiceData.class);
                    sList.add(gameServiceData);
                }
                // The empty view appears only when nothing at all has been loaded. Otherwise the
                // whole list is redrawn, not just the appended range.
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

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling has stopped at the bottom and the last page
            // was non-empty. isMore is cleared first, so repeated idle events send no duplicate
            // request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isMore) {
                isMore = false;
                page++;
                requestData();
            }
        }
    };

    /**
     * Unlike the list request, only the game id "b" is sent. Code 1 maps data to GameDetailsModel
     * and opens GameDetailsActivity2 with it as the "GameDetailsModel" extra; other codes and
     * parse errors show nothing.
     */
    private void requestGameDetailsData(int gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", String.valueOf(gameId));
        JSONObject jsonObject = new JSONObject(params);
        L.d("游戏详情请求::"+jsonObject.toString());
        OkGo.<String>post(Apis.URL_GAME_DETAILS).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, okhttp3.Response response) {
                L.d("游戏详情：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        GameDetailsModel sGameDetailsData = new Gson().fromJson(jsonObjectData.toString(), GameDetailsModel.class);
                        Intent intent = new Intent(getActivity(), GameDetailsActivity2.class);
                        intent.putExtra("GameDetailsModel", sGameDetailsData);
                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests tagged with this fragment when its view goes away, since their
        // callbacks update the bound views.
        OkGo.getInstance().cancelTag(this);
    }
}
