/*
 * Shows a paged list of game server openings grouped under day headers, fetched by POST from
 * Apis.URL_GAME_OPEN. Each reply's items are appended to sList, which holds every item loaded
 * since the last refresh. mList, the list the adapter shows, is then rebuilt from the whole of
 * sList, with a header row put before each run of items on a new day. Paging runs through the
 * scroll listener and the isMore flag, which only a reply with items sets true. Pull-to-refresh
 * resets page and sList, and the status view and refresh spinner follow each request's outcome.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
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

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.adaptor.GameOpenAdaptor;
import game.app.com.yaohuoapp.ui.entity.GameServiceData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameOpenFrament extends Fragment implements OnRecyclerViewItemClickListener, View.OnClickListener {
    /**
     * Rows handed to the adapter: header entries made in parsingJson mixed with the items of
     * sList. The adapter holds this same list object, so it is edited in place and followed by
     * notifyDataSetChanged.
     */
    private List<GameServiceData> mList;
    /**
     * Every item from every page loaded since the last refresh, in reply order; only a refresh
     * clears it.
     */
    private List<GameServiceData> sList;

    private GameOpenAdaptor mAdapter;
    /**
     * 1-based number of the page to ask for next, sent as parameter "b".
     */
    private int page;
    /**
     * True only after a reply with at least one item; it gates the next page so scrolling starts
     * one page request at a time.
     */
    private boolean isMore = false;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yh_open_game, container, false);
        // Keeps this fragment instance across configuration changes; onViewCreated still resets
        // page and both lists for each new view.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Loading shows until the first reply; the retry button re-sends the request for the
        // current value of page.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        page = 1;
        sList = new ArrayList<>();
        mList = new ArrayList<>();
        // The adapter gets mList itself, so later edits to mList appear after
        // notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter = new GameOpenAdaptor(getContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1 with an empty sList; mList is left for
                // parsingJson to replace, so the old rows stay visible until the reply.
                page = 1;
                sList.clear();
                // A page still on its way would be added to the new list.
                OkGo.getInstance().cancelTag(GameOpenFrament.this);
                requestData();
            }
        });
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until onViewCreated runs, so a visibility hint before that is ignored.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires once a scroll comes to rest with the list at its bottom and the previous reply
            // had items. Example: page 1 returned 20 items, so isMore is true; reaching the bottom
            // sets it false and asks for page 2, and a second scroll to the bottom before that
            // reply does nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isMore) {
                L.d("滑倒底部了 开始请求下一页");
                // No further page until this one's reply sets isMore again.
                isMore = false;
                page = page + 1;
                requestData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onItemClick(View view, Object data) {
        GameServiceData gameModel = (GameServiceData) data;
        // Header rows have only istitle and start_time set, so tapping them opens nothing.
        if (!gameModel.istitle()) {
            Intent intent = new Intent(getActivity(), GameDetailActivity.class);
            intent.putExtra("gameId", gameModel.getAppid());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment so no callback reaches views that are gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * a 分发渠道编号
     * b 分发页数 x,y渠道标志
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x",Constants.CHANNEL_X);
        params.put("y",Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        PostRequest request = OkGo.post(Apis.URL_GAME_OPEN)//
                .tag(this)//
                .upJson(jsonObject);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Any failed request swaps the whole list for the error view, even when earlier
                // pages are already shown.
                mStatusView.showError();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter runs after both success and error, so the pull-to-refresh spinner stops
                // either way.
                if (mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    //解析json
    private void parsingJson(String s) {
        L.d("游戏开服表" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // This is read before the code check, so a reply without a "data" array throws, is
            // only logged, and leaves the status view as it was.
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            if (jsonObject.getInt("code") == 1) {
                // An empty page turns paging off until a refresh; it also leaves sList unchanged,
                // so mList is rebuilt with the same rows.
                isMore = jsonArrayData.length() == 0 ? false : true;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    String json = jsonArrayData.get(i).toString();
                    sList.add(new Gson().fromJson(json, GameServiceData.class));
                }
                // Empty only when no page since the last refresh has returned an item.
                if (sList.size() == 0){
                    mStatusView.showEmpty();
                }else {
                    // mList is cleared here, next to its rebuild from the whole of sList, so the
                    // adapter keeps its rows until the new ones are there.
                    mList.clear();
                    String contrast_time = "one";//对比时间
                    String nowtime = "";//获得时间戳
                    for (int i = 0; i < sList.size(); i++) {
                        GameServiceData header;
                        header = new GameServiceData();
                        // start_time is multiplied by 1000 before formatting with pattern MM-dd;
                        // the resulting string is the day key compared between neighbours.
                        nowtime = Constants.dateToStamp("MM-dd", sList.get(i).getStart_time() * 1000L);
                        if (i == 0) {
                            header.setIstitle(true);
                            header.setStart_time(sList.get(i).getStart_time());
                            mList.add(header);//先添加第一个数据的日期
                        } else if (!contrast_time.equals(nowtime)) {
                            header.setIstitle(true);
                            header.setStart_time(sList.get(i).getStart_time());
                            mList.add(header);//遇到不同的加入list
                        }
                        contrast_time = nowtime;//将本次循环的放在上次时间内，循环比较
                        // Each item follows its header, so mList ends with sList.size() rows plus
                        // one for the first header plus one per day change.
                        mList.add(sList.get(i));
                    }
                    mStatusView.showContent();
                    mAdapter.notifyDataSetChanged();
                }
                L.d("游戏开服表==sList=" + sList.size());
                L.d("游戏开服表==mList=" + mList.size());
            } else {
                // A code other than 1 shows the error view, and this reply's items are not added.
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
