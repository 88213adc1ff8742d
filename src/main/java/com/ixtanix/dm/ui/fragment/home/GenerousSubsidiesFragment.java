/*
 * Loads a paged list of games from URL_GENEROUS_SUBSIDIES and appends each page to mList, which
 * GameAdapter shows. The fields page and isMore are shared by the request callback, the scroll
 * listener and the swipe refresh. A non-empty page sets isMore, and stopping at the bottom uses it
 * up to request the next page. Pull-to-refresh resets to page 1 with an empty list. The status
 * view moves between loading, empty, error and content, and tapping a game opens its details.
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

public class GenerousSubsidiesFragment extends Fragment implements OnRecyclerViewItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private GameAdapter mAdapter;
    private List<GameModel> mList;
    /**
     * page is 1-based and sent as parameter "b". isMore starts false, so no next-page load can
     * begin before the first non-empty response.
     */
    private int page;
    private boolean isMore = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mStatusView.showLoading();
        // Retry asks again for the current page number without clearing rows already loaded.
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mAdapter.setLabelType(2);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the request so page 1 fills an empty list. Without
                // the clear, the fresh rows would be appended after the old ones.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Android can call this before onViewCreated, when mAdapter is still null, hence the
        // check.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestData() {
        // Every value is sent as a string, for example "b" = "2" for the second page.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_GENEROUS_SUBSIDIES)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        // New games are appended to the list. An empty page sets isMore to false
                        // and stops further loads. For example, if page 3 returns 0 games, the
                        // earlier rows stay on screen with content shown. The empty view appears
                        // only when the list's total size is 0.
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() != 0;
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
                        // Any failure, including one on a later page, switches to the error view;
                        // retry then requests the same page number.
                        mStatusView.showError();
                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        // onAfter runs after both success and error, so the refresh spinner always
                        // stops.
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
            // A new page is requested only once scrolling has come to rest and
            // Constants.isVisBottom reports the list is at its end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView)) {
                if (isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // isMore is cleared before requesting, so more idle events at the bottom
                    // cannot request the page again while it loads. For example, page 1 has rows,
                    // so isMore is true; scrolling to the end requests page 2 and isMore stays
                    // false until that reply.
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

    @Override
    public void onItemClick(View view, Object data) {
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        // The detail screen receives the game's appid under the key "gameId".
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still running, so their callbacks cannot update views after they are
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
