/*
 * Shows one game's gift packs, either those not yet received or those already received, chosen by
 * two tab-like text views that set typeid to 1 or 2. Each request posts the game id, the page, the
 * saved user name when there is one, and the channel constants. The reply's items are split by
 * isReceive into nList and yList, and the side that matches typeid is appended to sList, the list
 * the adapter shows. Switching tabs or pulling to refresh clears all three lists, cancels pending
 * requests and loads page 1; stopping at the bottom while isMore is true loads the next page.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.adaptor.DividerItemDecoration;
import game.app.com.yaohuoapp.ui.adaptor.GameGiftYetAdaptor;
import game.app.com.yaohuoapp.ui.entity.GameGift;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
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
 * 游戏礼包
 */
public class FragmentGift extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.tv_service_today)
    TextView tv_service_today;
    @BindView(R.id.tv_service_tomorrow)
    TextView tv_service_tomorrow;
    /**
     * sList is what the adapter shows; yList and nList hold one reply's received and not-received
     * items before the matching side is appended to sList.
     */
    private List<GameGift> sList = new ArrayList<>();
    private List<GameGift> yList = new ArrayList<>();
    private List<GameGift> nList = new ArrayList<>();
    private GameGiftYetAdaptor mAdapter;

    private int page;
    /**
     * 1 shows the items whose isReceive is false, 2 those whose isReceive is true; it starts at 1.
     */
    private int typeid = 1;
    private boolean isMore = false;
    private String gameid;

    public static FragmentGift newInstance(String gameid) {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        FragmentGift fragment = new FragmentGift();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As with the other fragments, the arguments must come from newInstance, since they are
        // read without a null check.
        gameid = getArguments().getString("gameid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        return inflater.inflate(R.layout.game_detail_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        tv_service_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pressed view gets the selected background and white text, and the other gets
                // the plain background and blue text.
                tv_service_today.setBackgroundResource(R.drawable.shape_circular_sign_textview_left_selected);
                tv_service_tomorrow.setBackgroundResource(R.drawable.shape_circular_sign_textview_right);
                tv_service_today.setTextColor(getResources().getColor(R.color.white));
                tv_service_tomorrow.setTextColor(getResources().getColor(R.color.blue));
                // typeid is set before the request so that parsingJson appends the right side of
                // the split.
                typeid = 1;
                page = 1;
                // The lists are cleared in place because the adapter holds sList; notifying first
                // empties the screen before the reply arrives.
                sList.clear();
                yList.clear();
                nList.clear();
                mAdapter.notifyDataSetChanged();
                // The reply of a request still on its way would be added to the new list.
                OkGo.getInstance().cancelTag(FragmentGift.this);
                requestData();
            }
        });
        tv_service_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_service_tomorrow.setBackgroundResource(R.drawable.shape_left);
                tv_service_today.setBackgroundResource(R.drawable.shape_right);
                tv_service_today.setTextColor(getResources().getColor(R.color.blue));
                tv_service_tomorrow.setTextColor(getResources().getColor(R.color.white));
                // Same steps as the first tab, but with typeid 2 so that received items are shown.
                typeid = 2;
                page = 1;
                sList.clear();
                yList.clear();
                nList.clear();
                mAdapter.notifyDataSetChanged();
                OkGo.getInstance().cancelTag(FragmentGift.this);
                requestData();
            }
        });

        // Loading stays until a reply comes; parsingJson then shows content even if nothing was
        // added, and it never uses the empty view.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        page = 1;
        // A new list is made for each view, so the adapter never shows rows from an earlier view;
        // the field's initial list is dropped.
        sList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameGiftYetAdaptor(getContext(), sList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                sList.clear();
                yList.clear();
                nList.clear();
                mAdapter.notifyDataSetChanged();
                // Cancelled for the same reason as on a tab switch, so an old reply cannot land in
                // the cleared list.
                OkGo.getInstance().cancelTag(FragmentGift.this);
                requestData();
                // The spinner is stopped at once, not when the reply arrives; the status view
                // shows how the load is going.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // No further page until this one's reply sets isMore again.
                    isMore = false;
                    page++;
                    // Cleared so that the next reply's split holds only that page's items; sList
                    // keeps the earlier pages.
                    yList.clear();
                    nList.clear();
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
        OkGo.getInstance().cancelTag(this);
    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", String.valueOf(gameid));
        map.put("b", String.valueOf(page));
        // The saved name defaults to an empty string, and key c is sent only when the name is not
        // empty.
        String username = (String) SharedPreUtil.getParam(getContext(), "user_name", "");
        if (!TextUtils.isEmpty(username)) {
            map.put("c", username);
        }
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);
        // Unlike the server table, this request has no onAfter, since the refresh spinner is
        // already stopped.
        OkGo.post(Apis.URL_GAME_GIFT)
                .tag(this)
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request shows the error view even when rows are on screen.
                mStatusView.showError();
            }
        });
    }

    private void parsingJson(String s) {
        L.d("领取礼包：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            // isMore is set from the data length before the code is checked, and is set again to
            // the same value on success.
            if (jsonArrayData.length() == 0) {
                isMore = false;
            } else {
                isMore = true;
            }
            int code = jsonObject.getInt("code");
            if (code == 1) {
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    String json = jsonArrayData.get(i).toString();
                    GameGift data = new Gson().fromJson(json, GameGift.class);
                    // Example: a reply of three items, two received and one not, adds one row for
                    // typeid 1 and two rows for typeid 2; isMore becomes true because the reply
                    // had three items.
                    if (data.isReceive()) {
                        yList.add(data);
                    } else {
                        nList.add(data);
                    }
                }
                if (typeid == 1) {
                    sList.addAll(nList);
                } else {
                    sList.addAll(yList);
                }
                isMore = jsonArrayData.length() == 0 ? false : true;
                // The content view is shown even when nothing was added, e.g. typeid 1 and every
                // item on the page already received.
                mStatusView.showContent();
                mAdapter.notifyDataSetChanged();
            } else {
                // An error only replaces the list when no rows are shown yet; otherwise earlier
                // pages stay on screen.
                if (sList.size() == 0) {
                    mStatusView.showError();
                }
            }
        } catch (JSONException e) {
            // A reply that cannot be read is treated like a code other than 1.
            e.printStackTrace();
            if (sList.size() == 0) {
                mStatusView.showError();
            }
        }
    }

}
