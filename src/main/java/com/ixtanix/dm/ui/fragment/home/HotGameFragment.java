/*
 * Shows a paged, pull-to-refresh list of hot games, with a status view that switches among
 * loading, empty, error and content. onViewCreated wires the views but does not fetch anything.
 * The automatic first request comes from setUserVisibleHint, when the fragment turns visible while
 * isLoading is set. requestData posts the current page as JSON, and its callback appends the
 * results to mList, which the adapter displays, and sets isMore. The scroll listener moves to the
 * next page when the list rests at the bottom and isMore is true, while a refresh goes back to
 * page 1 with an emptied list.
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

public class HotGameFragment extends Fragment implements OnRecyclerViewItemClickListener {

    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing list shared with GameAdapter; each successful page is appended, a refresh clears it
     * and a rebuilt view replaces it.
     */
    private List<GameModel> mList;
    private GameAdapter mAdapter;
    //加载页数
    private int page;
    /**
     * True from view creation until the fragment is hidden; setUserVisibleHint fetches only while
     * it is true, so showing the page again after hiding it just redraws the list already held.
     */
    private boolean isLoading = false;

    /**
     * Cleared before each next-page request so repeated bottom events cannot stack requests; only
     * a successful non-empty page sets it again, so after an error it stays false.
     */
    private boolean isMore = false;//上拉加载，标记有更多的数据


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps this object across configuration changes, yet onViewCreated still resets page and
        // mList each time the view is rebuilt.
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arms the first fetch, which setUserVisibleHint performs once the page is shown.
        isLoading = true;
        ButterKnife.bind(this, view);
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests whatever page holds now; after a failed next-page load that is the
                // already incremented number.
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
        // Uses the same label type as QualityGoodsFragment; LatestGameFragment leaves the
        // adapter's default.
        mAdapter.setLabelType(2);
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified before requesting, so page 1
                // results are not appended after stale rows.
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
                // The visibility hint can arrive before onViewCreated, when no adapter exists yet.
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
        // Body fields are "a" channel id, "b" page number as text, and "x" and "y" channel
        // constants, sent as one JSON object.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_GAME_HOT)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        // An empty page ends paging, because the scroll listener requires isMore.
                        isMore = gameModelList.size() != 0;
                        // Tests the whole list, not the page, so an empty later page keeps the
                        // existing content on screen.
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
                        // Any failure shows the error view, even when earlier pages are loaded;
                        // its retry calls requestData again.
                        mStatusView.showError();
                    }

                    @Override
                    public void onAfter(@Nullable List<GameModel> gameModelList, @Nullable Exception e) {
                        super.onAfter(gameModelList, e);
                        // Runs once the request finishes, so the refresh spinner stops on success
                        // and on failure alike.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);//停止刷新
                        }

                    }
                });
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Relies on the adapter passing the clicked GameModel as data.
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        // The detail screen receives the game's app id under the key "gameId".
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops requests tagged with this fragment so their callbacks do not touch views that no
        // longer exist.
        OkGo.getInstance().cancelTag(this);
    }
}
