/*
 * Shows a paged list of games that share one type, chosen by the "typeId" intent extra; a missing
 * id (-1) only shows the empty view. requestData posts the type and current page, appends each
 * result page to mList, which GameAdapter reads directly, and sets isMore from whether the page
 * had items. The scroll listener asks for the next page only when scrolling stops at the bottom
 * and isMore is true, while a swipe resets to page 1 with an empty list. Tapping a row opens
 * GameDetailsActivity. Requests are tagged with this activity and cancelled in onDestroy.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.Api.GameCallback;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.adapter.GameAdapter;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.view.StatusViewLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 游戏同类型列表
 */
public class GameTypeListActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    // 列表页码
    private int page;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private GameAdapter mAdapter;
    /**
     * Backing list for GameAdapter. requestData appends to it and swipe refresh clears it, so each
     * change is followed by notifyDataSetChanged.
     */
    private List<GameModel> mList;

    // 判断列表是否需要加载
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recyclerview);
        ButterKnife.bind(this);

        // The -1 default marks a missing extra. requestData reads the same extra again rather than
        // keeping this local.
        int id = getIntent().getIntExtra("typeId", -1);
        setTitle(getIntent().getStringExtra("title"));
        // 没有数据
        if (id == -1) {
            mStatusView.showEmpty();
        } else {
            // 有数据
            page = 1;
            mList = new ArrayList<>();

            // RecyclerView
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));
            // The adapter is handed mList itself, so later additions show up once the adapter is
            // notified.
            mRecyclerView.setAdapter(mAdapter = new GameAdapter(getBaseContext(), mList));
            mAdapter.setOnRecyclerViewItemClickListener(this);
            mRecyclerView.addOnScrollListener(mOnScrollListener);

            // StatusView
            mStatusView.showLoading();
            // Retry requests the current page again and appends its result to whatever is already
            // in mList.
            mStatusView.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
            // Swipe
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh starts over: page back to 1 and the list emptied. Notifying right
                    // after the clear keeps the RecyclerView in step before the new first page
                    // arrives.
                    page = 1;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    requestData();
                }
            });
            requestData();
        }
    }

    // RecyclerView ScrollView 监听
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only reacts once scrolling has stopped (idle) with the last item visible, not on
            // every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView)) {
                // 列表加载更多
                if (isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // isMore is cleared before the request so repeated idle events at the bottom
                    // don't fetch the same page twice. It becomes true again only when a non-empty
                    // page arrives. For example, if page 3 returns 0 games, isMore stays false and
                    // page 4 is never requested.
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

    // 请求游戏列表数据
    private void requestData() {
        // Request body keys: "a" channel id, "b" type id, "c" page number, plus "x" and "y"
        // channel values.
        HashMap<String, String> map = new HashMap<>();
        map.put("a", Constants.CHANNEL_ID);
        map.put("b", String.valueOf(getIntent().getIntExtra("typeId", -1)));
        map.put("c", String.valueOf(page));
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);

        // The tag is this activity, which is what onDestroy passes to cancelTag.
        PostRequest request = OkGo.post(Apis.URL_GAME_TYPE_LIST).tag(this).upJson(jsonObject);
        request.execute(new GameCallback() {
            @Override
            public void onSuccess(List<GameModel> body, Call call, Response response) {
                super.onSuccess(body, call, response);
                // New items are appended, not replaced, so pages accumulate. isMore follows only
                // the size of this page, while the empty view depends on the total list size.
                mList.addAll(body);
                // 判断集合大小是否为0
                isMore = body.size() != 0;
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
                // The error view replaces the list even when earlier pages are loaded. isMore
                // stays false, so paging resumes only through retry or a swipe refresh.
                mStatusView.showError();
            }

            @Override
            public void onAfter(List<GameModel> body, Exception e) {
                super.onAfter(body, e);
                // onAfter runs after either outcome, so the refresh spinner stops whether the
                // request succeeded or failed.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onItemClick(View view, Object object) {
        // The adapter passes the clicked item as object, and the cast expects a GameModel. Its
        // appid goes to the details screen as "gameId".
        GameModel gameModel = (GameModel) object;
        Intent intent = new Intent(this, GameDetailsActivity.class);
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list request, so its callbacks no longer reach this activity's
        // views.
        OkGo.getInstance().cancelTag(this);
    }
}
