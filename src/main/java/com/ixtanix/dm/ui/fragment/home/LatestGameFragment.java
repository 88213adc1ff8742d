/*
 * Shows a paged, pull-to-refresh list of the latest games, with a status view for the loading,
 * empty, error and content states. It fetches page 1 directly at the end of onViewCreated rather
 * than waiting for visibility. Becoming visible only redraws the list. requestData posts the
 * current page, and its callback appends the games to mList, which the adapter shows, and records
 * in isMore whether another page may exist. A scroll that stops at the bottom requests the next
 * page, and a refresh restarts from page 1 with an empty list.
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

public class LatestGameFragment extends Fragment implements OnRecyclerViewItemClickListener {

    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * List the adapter renders; pages are appended by the success callback, cleared on refresh and
     * replaced when the view is recreated.
     */
    private List<GameModel> mList;
    private GameAdapter mAdapter;
    //加载页数
    private int page;

    /**
     * Guards next-page loading: cleared when a next page is requested, set again only by a
     * non-empty successful page, and left false after an error.
     */
    private boolean isMore = false;//上拉加载，标记有更多的数据


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instance survives configuration changes, but page and mList are still reset by
        // onViewCreated on each new view.
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page value, which may already have been advanced by the
                // scroll listener.
                requestData();
            }
        });
        // Each new view starts again from the first page with a fresh list.
        page = 1;
        mList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameAdapter(getContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset and clear happen before the request so fresh page 1 data replaces, rather
                // than follows, the old rows.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        // Loads immediately, unlike the hot and quality tabs, which wait for setUserVisibleHint.
        requestData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint may come before the view exists, when mAdapter is still null; otherwise it
            // only redraws and never fetches.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * recyclerview 滑动监听
     */
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 判断是否滑到底部了，如果有更多数据的情况下
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isMore) {
                L.d("滑倒底部了 开始请求下一页");
                // Cleared before the call so a second bottom event during the request cannot fire
                // another one.
                isMore = false;
                page++;
                requestData();
            }
        }
    };

    /**
     * 请求网络数据
     */
    private void requestData() {
        // Request body: "a" channel id, "b" page as text, "x" and "y" channel constants, all
        // wrapped as JSON.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_GAME_LATEST)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        // A page with no games stops further paging.
                        isMore = gameModelList.size() != 0;
                        // Uses the total count, so the empty view appears only when nothing at all
                        // was loaded.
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
                        // Any failure shows the error view, whose retry button re-runs
                        // requestData.
                        mStatusView.showError();
                    }

                    @Override
                    public void onAfter(@Nullable List<GameModel> gameModelList, @Nullable Exception e) {
                        super.onAfter(gameModelList, e);
                        // Called after the request completes either way, so a pull-to-refresh
                        // spinner is always stopped.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);//停止刷新
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Expects the adapter to hand over the clicked GameModel.
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        // Passes the game's app id to the detail screen as "gameId".
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests tagged with this fragment before their callbacks can reach
        // destroyed views.
        OkGo.getInstance().cancelTag(this);
    }
}
