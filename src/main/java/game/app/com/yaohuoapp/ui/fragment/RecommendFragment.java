/*
 * Shows a paged list of games for one of three recommendation categories, chosen by typeid (1, 2
 * or 3), which decides both the highlighted tab and the endpoint that is posted to. onViewCreated
 * binds the views, wires the list, pull-to-refresh, retry and tab clicks, and then loads page 1 of
 * the current category. More pages are loaded by the scroll listener when the list comes to rest
 * at its bottom and the last reply was not empty. Every request appends its reply to the shared
 * mList. Because of this, each reset (refresh or tab change) clears the list, sets page back to 1
 * and cancels requests tagged with this fragment before posting again.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.api.GameCallback;
import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.adaptor.DividerItemDecoration;
import game.app.com.yaohuoapp.ui.adaptor.GameAdaptor;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fragment has a constructor that takes typeid, and typeid is kept only in a field, not in
 * arguments. An instance built through the no-argument constructor therefore shows category 1.
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends Fragment implements OnRecyclerViewItemClickListener, View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.img_max)
    ImageView img_max;
    @BindView(R.id.img_max_ip)
    ImageView img_max_ip;
    @BindView(R.id.img_pop)
    ImageView img_pop;
    @BindView(R.id.rl_max)
    RelativeLayout rl_max;
    @BindView(R.id.rl_max_ip)
    RelativeLayout rl_max_ip;
    @BindView(R.id.rl_pop)
    RelativeLayout rl_pop;
    @BindView(R.id.tv_max)
    TextView tv_max;
    @BindView(R.id.tv_max_ip)
    TextView tv_max_ip;
    @BindView(R.id.tv_pop)
    TextView tv_pop;


    /**
     * One-based page number sent as "b". It is reset to 1 on every restart and incremented before
     * a load-more request, so that request asks for the next page.
     */
    private int page;
    /**
     * True only after the latest reply carried at least one item. This stops load-more once a page
     * comes back empty.
     */
    private boolean isMore = false;
    /**
     * The same list object is handed to the adapter in onViewCreated, so rows appear through
     * addAll plus notifyDataSetChanged. Assigning a new list here would detach it from the
     * adapter. It is null until onViewCreated runs.
     */
    private List<GameModel> mList;
    private GameAdaptor mAdapter;
    /**
     * Picks the request: 1 uses requestData (URL_GENEROUS_SUBSIDIES), 2 uses requestData2
     * (URL_QUALITY_GOODS) and 3 uses requestData3 (URL_SUPER_RECHARGE). Any other value matches no
     * switch branch, so nothing is loaded and no tab is highlighted.
     */
    private int typeid = 1;

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Pages only when scrolling settles, not on every scroll step. For example, if page 1
            // returned 10 items, isMore is true, and reaching the bottom sends b=2. If that reply
            // is empty, isMore becomes false and later scrolls do nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    page++;
                    switch (typeid) {
                        case 1:
                            requestData();
                            break;

                        case 2:
                            requestData2();
                            break;

                        case 3:
                            requestData3();
                            break;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public RecommendFragment() {
    }
    /**
     * Sets the category before the view exists. onViewCreated reads it to choose the first
     * highlighted tab and the first request.
     */
    public RecommendFragment(int typeid) {
        this.typeid = typeid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the fragment instance across activity recreation, but the view is rebuilt and
        // onViewCreated runs again. That resets page and replaces mList.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_game_class, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // All three indicators are hidden here, and the switch at the end of this method shows the
        // one for the current category.
        img_max.setVisibility(View.GONE);
        img_max_ip.setVisibility(View.GONE);
        img_pop.setVisibility(View.GONE);
        rl_max.setOnClickListener(this);
        rl_max_ip.setOnClickListener(this);
        rl_pop.setOnClickListener(this);
        tv_max.setText(R.string.yh_str_first_recomm);
        tv_max_ip.setText(R.string.yh_str_week_recomm);
        tv_pop.setText(R.string.yh_str_full_vip);
        // The loading state stays until a reply succeeds; onSuccess then switches to empty or
        // content. Retry below re-requests the current category with the current page and list,
        // without resetting them.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (typeid) {
                    case 1:
                        requestData();
                        break;

                    case 2:
                        requestData2();
                        break;

                    case 3:
                        requestData3();
                        break;
                }
            }
        });

        // Page and list must be ready before the first request at the end of this method, because
        // its reply appends to mList and reads page.
        page = 1;
        mList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameAdaptor(getContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first makes the old rows vanish at once, before page 1 of
                // the same category is requested again.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // The reply of a request still on its way would be added to the new list.
                OkGo.getInstance().cancelTag(RecommendFragment.this);
                switch (typeid) {
                    case 1:
                        requestData();
                        break;

                    case 2:
                        requestData2();
                        break;

                    case 3:
                        requestData3();
                        break;
                }

            }
        });

        // Highlights the current tab with the border drawable, gives the other two a plain colour,
        // shows its indicator and fires the first request. These are the same steps as the
        // matching onClick branch, minus the reset.
        switch (typeid) {
            case 1:
                img_max.setVisibility(View.VISIBLE);
                img_max_ip.setVisibility(View.GONE);
                img_pop.setVisibility(View.GONE);
                tv_max.setBackgroundResource(R.drawable.tv_down_border);
                tv_max_ip.setBackgroundResource(R.color.yh_color_frist_write);
                tv_pop.setBackgroundResource(R.color.yh_color_frist_write);
                requestData();
                break;

            case 2:
                img_max.setVisibility(View.GONE);
                img_max_ip.setVisibility(View.VISIBLE);
                img_pop.setVisibility(View.GONE);
                tv_max_ip.setBackgroundResource(R.drawable.tv_down_border);
                tv_max.setBackgroundResource(R.color.yh_color_frist_write);
                tv_pop.setBackgroundResource(R.color.yh_color_frist_write);
                requestData2();
                break;

            case 3:
                img_max.setVisibility(View.GONE);
                img_max_ip.setVisibility(View.GONE);
                img_pop.setVisibility(View.VISIBLE);
                tv_pop.setBackgroundResource(R.drawable.tv_down_border);
                tv_max.setBackgroundResource(R.color.yh_color_frist_write);
                tv_max_ip.setBackgroundResource(R.color.yh_color_frist_write);
                requestData3();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null before onViewCreated, so the hint can arrive earlier without harm. Once
        // the fragment becomes visible, its rows are rebound.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab sets typeid, restyles the three tabs and resets page and list. It then cancels
        // pending requests so that a late reply for the old category is not appended to the new
        // one. Clicking the tab that is already selected reloads it from page 1.
        switch (view.getId()) {
            case R.id.rl_max:
                typeid = 1;
                img_max.setVisibility(View.VISIBLE);
                img_max_ip.setVisibility(View.GONE);
                img_pop.setVisibility(View.GONE);
                tv_max.setBackgroundResource(R.drawable.tv_down_border);
                tv_max_ip.setBackgroundResource(R.color.yh_color_frist_write);
                tv_pop.setBackgroundResource(R.color.yh_color_frist_write);
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                OkGo.getInstance().cancelTag(RecommendFragment.this);
                requestData();
                break;

            case R.id.rl_max_ip:
                typeid = 2;
                img_max.setVisibility(View.GONE);
                img_max_ip.setVisibility(View.VISIBLE);
                img_pop.setVisibility(View.GONE);
                tv_max_ip.setBackgroundResource(R.drawable.tv_down_border);
                tv_max.setBackgroundResource(R.color.yh_color_frist_write);
                tv_pop.setBackgroundResource(R.color.yh_color_frist_write);
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                OkGo.getInstance().cancelTag(RecommendFragment.this);
                requestData2();
                break;

            case R.id.rl_pop:
                typeid = 3;
                img_max.setVisibility(View.GONE);
                img_max_ip.setVisibility(View.GONE);
                img_pop.setVisibility(View.VISIBLE);
                tv_pop.setBackgroundResource(R.drawable.tv_down_border);
                tv_max.setBackgroundResource(R.color.yh_color_frist_write);
                tv_max_ip.setBackgroundResource(R.color.yh_color_frist_write);
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                OkGo.getInstance().cancelTag(RecommendFragment.this);
                requestData3();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the tagged requests keeps their callbacks from touching views and the status
        // layout after the view is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The adapter's item is cast to GameModel; its appid is passed to the detail screen under
        // the key "gameId".
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The JSON body has four string fields, and only "b" (the page) changes between calls.
        // Replies go to the success and after callbacks below.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.post(Apis.URL_GENEROUS_SUBSIDIES)
                .tag(this)// 必须设置tag,不然无法取消请求
                .upJson(jsonObject)
                .execute(new GameCallback() {

                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() == 0 ? false : true;
                        if (mList.size() == 0) {
                            mStatusView.showEmpty();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 请求数据3
     */
    private void requestData3() {
        // Same body and handling as requestData, posted to the endpoint for category 3.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.post(Apis.URL_SUPER_RECHARGE)
                .tag(this)// 必须设置tag,不然无法取消请求
                .upJson(jsonObject)
                .execute(new GameCallback() {

                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        // Same append, isMore and empty-or-content rule as requestData.
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() == 0 ? false : true;
                        if (mList.size() == 0) {
                            mStatusView.showEmpty();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 请求数据2
     */
    private void requestData2() {
        // Same body and handling as requestData, posted to the endpoint for category 2.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.post(Apis.URL_QUALITY_GOODS)
                .tag(this)// 必须设置tag,不然无法取消请求
                .upJson(jsonObject)
                .execute(new GameCallback() {

                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        // Same append, isMore and empty-or-content rule as requestData.
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() == 0 ? false : true;
                        if (mList.size() == 0) {
                            mStatusView.showEmpty();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
