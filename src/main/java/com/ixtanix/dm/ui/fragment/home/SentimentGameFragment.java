/*
 * Shows a paged list of games from the sentiment endpoint in a pull-to-refresh RecyclerView, and
 * opens the details screen for a tapped row. View creation builds a fresh list and adapter and
 * sets isLoading, and the next visible hint then calls requestData, which POSTs the current page
 * number and appends what comes back. Reaching the bottom raises page and fetches again while
 * isMore holds, and pull-to-refresh restarts from page 1 with an empty list. Requests carry this
 * fragment as their OkGo tag and are cancelled when its view is destroyed.
 */
package com.ixtanix.dm.ui.fragment.home;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.Api.GameCallback;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.activity.GameDetailsActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.adapter.GameAdapter;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.view.StatusViewLayout;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SentimentGameFragment extends Fragment implements OnRecyclerViewItemClickListener {

    /**
     * Backing list shared with the adapter; responses are appended to it, so anything that
     * restarts from page 1 must clear it first.
     */
    private List<GameModel> mList;
    private GameAdapter mAdapter;
    /**
     * Page number sent as "b", starting at 1 and raised by one for each bottom-of-list fetch.
     */
    private int page;
    /**
     * True from view creation until the page is next hidden; while it holds, becoming visible
     * fetches data instead of only redrawing.
     */
    private boolean isLoading = false;
    /**
     * Whether the last response had any items; it gates the next-page fetch.
     */
    private boolean isMore = false;

    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, but the view is still rebuilt, and
        // onViewCreated then resets page, list and adapter.
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arms the fetch that setUserVisibleHint performs on the next show; nothing here calls
        // requestData directly.
        isLoading = true;
        ButterKnife.bind(this, view);

        //加载中
        mStatusView.showLoading();
        //重试
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page value, so after a failed next-page fetch the same
                // page is asked for again.
                requestData();
            }
        });

        page = 1;
        mList = new ArrayList<>();
        mAdapter = new GameAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setLabelType(2);

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Cleared before the request because onSuccess appends; without it page 1 would be
                // added below the old rows.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: view created (isLoading true), tab shown, so data is fetched; tab hidden, so
        // isLoading becomes false; tab shown again, so only notifyDataSetChanged runs.
        if (isVisibleToUser) {
            if (isLoading) {
                requestData();
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            isLoading = false;
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));//请求第几页
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);

        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_GAME_SENTIMENT)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);

                        mList.addAll(gameModelList);

                        // An empty response stops paging: page 1 with 10 rows sets isMore true,
                        // page 2 with 0 rows sets it false, and the 10 rows stay shown.
                        isMore = gameModelList.size() != 0;
                        // The empty view appears only when nothing at all has loaded, not when
                        // just a later page comes back empty.
                        if (mList.size() == 0) {
                            mStatusView.showEmpty();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mStatusView.showError();
                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        // Done in onAfter so the refresh spinner stops after both success and
                        // error.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // Cleared before requesting so more idle-at-bottom events during the request
                    // do not fetch the same page again; onSuccess sets it again.
                    isMore = false;
                    page = page + 1;
                    requestData();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onItemClick(View view, Object object) {
        // The adapter passes back the row's item, cast here to GameModel.
        GameModel model = (GameModel) object;

        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        intent.putExtra("gameId", model.getAppid());
        startActivity(intent);
    }

    /**
     * Cancelling by tag keeps callbacks of pending requests from touching views that no longer
     * exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //取消OkGo的请求
        OkGo.getInstance().cancelTag(this);
    }

}
