/*
 * Shows a paged, pull-to-refresh list of quality games, with a status view that switches among
 * loading, empty, error and content. onViewCreated only sets up views and listeners. The automatic
 * first request happens in setUserVisibleHint, once the tab becomes visible while isLoading is
 * true. requestData posts the current page as JSON, and the callback appends the results to mList,
 * which the adapter displays, and updates isMore. A scroll that stops at the bottom requests the
 * next page while isMore holds, and a refresh starts over from page 1 with an empty list.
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

public class QualityGoodsFragment extends Fragment implements OnRecyclerViewItemClickListener {

    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows shown by GameAdapter; successful pages are appended, a refresh clears it and a new view
     * replaces it.
     */
    private List<GameModel> mList;
    private GameAdapter mAdapter;
    //加载页数
    private int page;
    /**
     * Set by onViewCreated and cleared when the tab is hidden; while true, becoming visible
     * triggers a fetch, otherwise it only redraws.
     */
    private boolean isLoading = false;

    /**
     * Dropped before every next-page request to stop duplicate loads; restored only by a non-empty
     * successful page, and left false when a request fails.
     */
    private boolean isMore = false;//上拉加载，标记有更多的数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retains the instance across configuration changes; onViewCreated still sets page back to
        // 1 and creates a new list.
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the next visible hint perform the first load.
        isLoading = true;
        ButterKnife.bind(this, view);
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the current page again, possibly the one the scroll listener just
                // advanced to.
                requestData();
            }
        });
        page = 1;
        mList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameAdapter(getContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Same label type as HotGameFragment.
        mAdapter.setLabelType(2);
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request keeps fresh page 1 results from
                // landing after the old rows.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isLoading) {
                requestData();
            } else {
                // A null adapter means the hint came before onViewCreated, so there is nothing to
                // redraw.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            isLoading = false;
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
                // Cleared first so further bottom events during the request are ignored.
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
        HashMap<String, String> params = new HashMap<>();
        // Fields: "a" channel id, "b" page number as text, "x" and "y" channel constants, posted
        // as a JSON object.
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_QUALITY_GOODS)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        // No games on this page means no further pages are requested.
                        isMore = gameModelList.size() != 0;
                        // Looks at the whole list, so an empty later page still shows the loaded
                        // content.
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
                        // Failure of any page shows the error view; its retry calls requestData.
                        mStatusView.showError();
                    }

                    @Override
                    public void onAfter(@Nullable List<GameModel> gameModelList, @Nullable Exception e) {
                        super.onAfter(gameModelList, e);
                        // Runs after success or failure, always ending a refresh spinner.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);//停止刷新
                        }

                    }
                });
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Assumes the adapter passes the clicked GameModel.
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        // The detail screen reads the app id from the "gameId" extra.
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this fragment's tagged requests so no callback updates views after they are
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
