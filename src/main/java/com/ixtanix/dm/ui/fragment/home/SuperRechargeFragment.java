/*
 * Lists games from the super-recharge endpoint page by page in a pull-to-refresh RecyclerView, and
 * opens the details screen for a tapped row. The first fetch starts either in onViewCreated, when
 * the page is already visible, or in setUserVisibleHint on the next show, with isLoading carrying
 * that state between the two. requestData POSTs the current page and appends the result to the
 * list the adapter draws from. The scroll listener advances page at the bottom while isMore holds,
 * and pull-to-refresh starts over from page 1. Requests are tagged with this fragment and
 * cancelled in onDestroyView.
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

public class SuperRechargeFragment extends Fragment implements OnRecyclerViewItemClickListener {

    /**
     * Adapter's backing list; every response is appended to it, so a restart from page 1 must
     * empty it first.
     */
    private List<GameModel> mList;
    private GameAdapter mAdapter;
    /**
     * Page number sent as "b"; reset to 1 on view creation and refresh, raised by one per
     * next-page fetch.
     */
    private int page;
    /**
     * Starts false, so a visible hint arriving before onViewCreated neither fetches nor redraws.
     */
    private boolean isLoading = false;
    /**
     * Set from whether the last response had items, and checked before loading the next page.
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
        // Retains the instance across configuration changes, while the view and everything
        // onViewCreated builds are recreated.
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        //加载中
        mStatusView.showLoading();
        //重试
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-sends the current page, so a failed next-page fetch retries that same page.
                requestData();
            }
        });

        page = 1;
        // Set before the visible check below, so an already visible page fetches here and a hidden
        // one fetches on its next show.
        isLoading = true;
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
                // onSuccess appends, so the old rows must go before page 1 is fetched again.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        // A page already visible when its view is created (the first tab) had its hint before it.
        if (getUserVisibleHint()) {
            requestData();
        }
    }

    /**
     * Only the first visible hint after view creation fetches, or view creation itself when the
     * page is already visible. Hiding the page clears isLoading, so returning to it only redraws.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isLoading) {
                requestData();
            } else {
                if (mAdapter != null) {
                    // The null check covers a hint that arrives before onViewCreated has built the
                    // adapter.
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
        OkGo.post(Apis.URL_SUPER_RECHARGE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);

                        // Appending is what stacks later pages below earlier ones.
                        mList.addAll(gameModelList);

                        // Example: page 1 returns 10 items, isMore becomes true; page 2 returns
                        // none, isMore becomes false and no page 3 is requested.
                        isMore = gameModelList.size() != 0;
                        // Shows the empty view only when no page has produced any rows.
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
                        // Placed in onAfter so the spinner stops after both success and error.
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
                    // Cleared before the request so repeated idle-at-bottom events while it runs
                    // do not fetch the same page twice.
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
        // The clicked row's item is cast to GameModel, and its app id is passed to the details
        // screen as "gameId".
        GameModel model = (GameModel) object;

        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        intent.putExtra("gameId", model.getAppid());
        startActivity(intent);
    }

    /**
     * Cancelling by tag stops pending responses from updating views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //取消OkGo的请求
        OkGo.getInstance().cancelTag(this);
    }
}
