/*
 * Shows one game's server-opening table, page by page. onCreate reads the game id that newInstance
 * put in the arguments. onViewCreated sets up the list, adapter and status view and then asks for
 * page 1. Each request posts the channel constants, the page and the game id as JSON. The reply's
 * items are parsed into GameServiceData, appended to sList, and the status view switches to
 * content, empty or error. Pull-to-refresh starts again at page 1, and stopping at the bottom
 * while isMore is true loads the next page; requests carry the fragment as their tag so they can
 * be cancelled with the view.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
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

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.adaptor.GameDetailOpenAdaptor;
import game.app.com.yaohuoapp.ui.entity.GameServiceData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏开服表
 */
public class FragmentDetailOpen extends Fragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;

    /**
     * Shared with the adapter; pages are appended to it, and it is cleared only on refresh.
     */
    private List<GameServiceData> sList;
    private GameDetailOpenAdaptor mAdapter;
    /**
     * One-based page number, read by requestData when it is called: set to 1 on view creation and
     * refresh, and raised by one on each bottom load.
     */
    private int page;
    /**
     * Starts false, so no page is loaded by scrolling until a reply has come; a reply with at
     * least one item sets it true, and an empty one sets it false, which stops further loads.
     */
    private boolean isMore = false;
    private String gameid;

    /**
     * The fragment must be made through this factory, since onCreate reads the arguments without a
     * null check.
     */
    public static FragmentDetailOpen newInstance(String appid) {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", appid);
        FragmentDetailOpen gameDetailOpen = new FragmentDetailOpen();
        gameDetailOpen.setArguments(bundle);
        return gameDetailOpen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameid = getArguments().getString("gameid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps gameid across configuration changes; page and sList are
        // reset anyway when the view is rebuilt.
        setRetainInstance(true);
        return inflater.inflate(R.layout.yh_open_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Loading stays shown until the first reply; retry sends the request again for the current
        // page.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        page = 1;
        sList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameDetailOpenAdaptor(getContext(), sList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter told before the request, so old rows vanish
                // at once and the reply fills from page 1.
                page = 1;
                sList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists, when mAdapter is still null,
        // hence the check.
        if (isVisibleToUser) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loading is triggered only once scrolling settles, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // page is raised first because requestData reads the field to build the body.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request still tagged with this fragment once its view is gone.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Body keys are a (channel id), b (page), c (game id), x and y; String.valueOf turns a null
     * gameid into the text null.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", Constants.CHANNEL_ID);
        map.put("b", String.valueOf(page));
        map.put("c", String.valueOf(gameid));
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.post(Apis.URL_DETAIL_OPEN)
                .tag(this)
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request shows the error view even when earlier pages are already on
                // screen.
                mStatusView.showError();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter follows both success and error, so the refresh spinner stops either way.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void parsingJson(String s) {
        L.d("游戏开服表" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // "data" is read before "code" is checked, so a response without a data array throws
            // even when code is not 1, and ends in the error view below.
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            int code = jsonObject.getInt("code");
            if (code == 1) {
                // A page of ten items sets it true; an empty page sets it false, so bottom
                // scrolling stops asking.
                isMore = jsonArrayData.length() == 0 ? false : true;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    // Each element is turned back into text and parsed by Gson into its own
                    // object, then appended after earlier pages.
                    String json = jsonArrayData.get(i).toString();
                    GameServiceData data = new Gson().fromJson(json, GameServiceData.class);
                    sList.add(data);
                }
                // The empty view shows only when no rows exist at all, e.g. page 1 came back
                // empty; an empty later page keeps the content view.
                if (sList.size() == 0) {
                    mStatusView.showEmpty();
                } else {
                    mStatusView.showContent();
                    mAdapter.notifyDataSetChanged();
                }
                L.d("游戏开服表" + sList.size());
            } else {
                // A code other than 1 replaces the list with the error view even when earlier
                // pages were shown.
                mStatusView.showError();
            }
        } catch (JSONException e) {
            // A reply that cannot be read, or one without a data array, shows the error view as
            // a code other than 1 does.
            e.printStackTrace();
            mStatusView.showError();
        }
    }
}
