/*
 * Shows the home screen: a header row at adapter position 0 filled by banner, recommendation and
 * notice requests, followed by a paged list of games. onViewCreated wires the views and starts all
 * four requests at once. Each callback appends to one of the lists handed to HomeGameAdapter and
 * notifies only its own position range. Paging state lives in page and isLoadMore, which the
 * scroll listener and the pull-to-refresh handler change before calling requestData. Tapping a
 * game or a banner posts its id for details and opens GameDetailsActivity2 with the parsed model.
 */
package com.ixtanix.dm.ui.fragment;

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

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.Api.GameCallback;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.adapter.HomeGameAdapter;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.ui.entity.SplashData;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.view.StatusViewLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    /**
     * Page number sent as "b" in the list request. It starts at 1 and is raised by one before each
     * load-more.
     */
    private int page;
    private HomeGameAdapter mAdapter;
    /**
     * True while the last page returned at least one game. The scroll listener clears it before
     * loading, so a second idle-at-bottom event cannot request the same page twice.
     */
    private boolean isLoadMore = true;
    /**
     * Filled by the banner callback. Pull-to-refresh does not clear it, so banners stay across a
     * refresh.
     */
    private List<SplashData> mSplashList;
    private List<GameModel> mRecommendList;
    private List<GameModel> mList;

    /**
     * Static, so the latest notice text outlives this fragment instance and is shared by every
     * instance. It stays null until the notice request returns code 1.
     */
    public static String notice;

    public HomeFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Keeps this fragment instance and its fields across configuration changes. onDestroy is
        // not called for such a change, so the tagged requests are not cancelled by it.
        setRetainInstance(true);
        View root = inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists are created before the adapter because the adapter is built from these exact
        // objects. The callbacks below add to them and then only notify it.
        page = 1;
        mSplashList = new ArrayList<>();
        mRecommendList = new ArrayList<>();
        mList = new ArrayList<>();

        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks for the current page again without resetting page or the list.
                requestData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes back to the first page and empties the game rows. Banners and
                // recommendations are left as they are.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });

        mAdapter = new HomeGameAdapter(getActivity(), mSplashList, mRecommendList, mList);
        mAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // The adapter hands back the row's GameModel, and its appid is used as the game
                // id.
                GameModel model= (GameModel) data;
                requestData(model.getAppid());
            }
        });

        mAdapter.setOnBannerClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner view's tag must hold an Integer game id. Unboxing a null or any other
                // type throws.
                requestData((int) view.getTag());
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // These three requests run concurrently and may finish in any order. Each one only touches
        // its own list and position range.
        requestBanner();
        requestRecommendData();
        requestData();

        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        // Posts the channel constants. On code 1 it stores the data string in notice and redraws
        // position 0, the header row. Other codes and parse errors leave notice unchanged.
        OkGo.<String>post(Apis.URL_NOTICE).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String body, Call call, okhttp3.Response response) {
                L.d("公告：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("code") == 1) {
                        notice = jsonObject.getString("data");
                        mAdapter.notifyItemChanged(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Fetches one game's details by id, together with the channel from ApkUtils. The reply goes to
     * parsingJson; failures are only logged.
     */
    private void requestData(int gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", ApkUtils.getChannel(getContext()));
        params.put("b", String.valueOf(gameId));
        JSONObject jsonObject = new JSONObject(params);
        L.d("游戏详情请求3::"+jsonObject.toString());
        OkGo.<String>post(Apis.URL_GAME_DETAILS).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, okhttp3.Response response) {
                parsingJson(body);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // response is null when the request fails before a reply arrives
                L.d("游戏详情请求失败：" + (response != null ? response.message() : null) +"-"+ e.getMessage());
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Only code 1 opens the detail screen: the data object is mapped by Gson to GameDetailsModel
     * and passed as the "GameDetailsModel" extra. Any other code does nothing visible, and a JSON
     * error is only printed.
     */
    private void parsingJson(String body) {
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

    /**
     * Loads the banner entries with "a" fixed at 1. Each element of the data array becomes one
     * SplashData appended to mSplashList, and position 0 is then redrawn once for the whole batch.
     */
    private void requestBanner() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", String.valueOf(1));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(Apis.URL_SPLASH).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, okhttp3.Response response) {
                L.d("首页轮播图：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String gameJson = jsonObject1.toString();
                            SplashData splashData = new Gson().fromJson(gameJson, SplashData.class);
                            mSplashList.add(splashData);
                        }
                        mAdapter.notifyItemChanged(0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                L.e("首页轮播图请求异常");
            }
        });
    }

    private void requestRecommendData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", ApkUtils.getChannel(getContext()));
        JSONObject jsonObject = new JSONObject(params);
        // GameCallback turns the reply into a GameModel list. All of it is appended to
        // mRecommendList, and the header at position 0 is redrawn.
        OkGo.<List<GameModel>>post(Apis.getUrl("recommend.php")).tag(this).upJson(jsonObject).execute(new GameCallback() {
            @Override
            public void onSuccess(List<GameModel> recommendModelList, Call call, okhttp3.Response response) {
                super.onSuccess(recommendModelList, call, response);
                mRecommendList.addAll(recommendModelList);
                mAdapter.notifyItemChanged(0);
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Requests the page held in page, along with the channel values. On success the games are
     * appended to mList, and the status view switches to content or empty; any failure shows the
     * error view.
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", ApkUtils.getChannel(getContext()));
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<List<GameModel>>post(Apis.URL_HOME_GAME_LIST).tag(this).upJson(jsonObject).execute(new GameCallback() {

            @Override
            public void onSuccess(List<GameModel> gameModelList, Call call, okhttp3.Response response) {
                super.onSuccess(gameModelList, call, response);
                // An empty page stops load-more until a later request returns games again.
                isLoadMore = gameModelList.size() != 0;
                mList.addAll(gameModelList);
                // After a refresh has cleared mList, an empty first page ends up in the else
                // branch and shows the empty view.
                if (mList.size() > 0) {
                    mStatusView.showContent();
                    // Positions are shifted by one for the header at position 0. For example, with
                    // 10 games already shown and 10 more arriving, mList.size() is 20, so the
                    // insert starts at 20 - 10 + 1 = 11 and covers positions 11 to 20.
                    mAdapter.notifyItemRangeInserted(mList.size() - gameModelList.size() + 1, gameModelList.size());
                } else {
                    mStatusView.showEmpty();
                }

            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                mStatusView.showError();
            }

            @Override
            public void onAfter(List<GameModel> gameModels, Exception e) {
                super.onAfter(gameModels, e);
                // onAfter runs after both success and error, so the pull-to-refresh spinner stops
                // in either case.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            L.d("isLoadMore::" + isLoadMore);
            // Loads the next page only when scrolling has stopped, the list is at its bottom per
            // Constants.isVisBottom, and the last page was non-empty. Clearing isLoadMore first
            // blocks repeat triggers until the reply sets it again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isLoadMore) {
                isLoadMore = false;
                page++;
                requestData();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row each time the fragment resumes. mAdapter is assigned only in
        // onViewCreated, hence the null check.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every still-running request tagged with this fragment, which covers all requests
        // started here.
        OkGo.getInstance().cancelTag(this);
    }


}
