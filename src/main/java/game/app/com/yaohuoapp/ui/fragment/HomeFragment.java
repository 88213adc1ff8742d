/*
 * Builds the home screen as one RecyclerView whose rows are filled by seven independent POST
 * requests sent from onCreateView. Each request sends a small JSON body of channel constants and
 * parses the reply. It then stores the result in a list or an adapter field and redraws one fixed
 * position: banner 0, recommended games 1, news 2, videos 3, the MaxVip list 4, the home image 5
 * and the hot list 6. The lists and the adapter are created in onViewCreated, and every callback
 * expects them to exist. The status view moves from loading to content or error as the banner and
 * home-image replies come back.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.api.GameCallback;
import game.app.com.yaohuoapp.ui.adaptor.HomeGameAdapter;
import game.app.com.yaohuoapp.ui.entity.GameInstance;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.ui.entity.InformationInstance;
import game.app.com.yaohuoapp.ui.entity.LinkBean;
import game.app.com.yaohuoapp.ui.entity.SplashData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.PopupWindowUtil;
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
 * Lint flags fragments that have a constructor with arguments, because the system re-creates
 * fragments through the no-argument one; the annotation silences that check, and the no-argument
 * constructor below covers that path.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * The banner entries. This same list object is handed to the HomeGameAdapter constructor;
     * requestBanner appends to it and then only calls notifyItemChanged(0), with no setter in
     * between.
     */
    private List<SplashData> mSplashList;
    /**
     * Link entries read from the url array of the banner reply, passed to the adapter through
     * setMlinkList.
     */
    private List<LinkBean> mLinkList;
    private HomeGameAdapter mAdapter;
    /**
     * The recommended games, also handed to the adapter constructor and appended to by
     * getHomeRecomGame before row 1 is redrawn.
     */
    private List<GameInstance> mRecomGameList;
    /**
     * News items from the information endpoint requested with b set to 1, shown at row 2.
     */
    private List<InformationInstance> mInfomationList;
    /**
     * Hot games appended by requesthotData and shown at row 6 once the list is non-empty.
     */
    private List<GameModel> mHotList;
    /**
     * Video items from the same information endpoint requested with b set to 2, shown at row 3.
     */
    private List<InformationInstance> mVideoList;
    /**
     * MaxVip games appended by requestData and shown at row 4 once the list is non-empty.
     */
    private List<GameModel> mList;
    /**
     * Popup helper bound to the hosting activity; onCreateView installs a back-key handler on it.
     */
    protected PopupWindowUtil popupWindowUtil;


    /**
     * Uses the caller's list as the banner list, so any entries the caller already put in it are
     * shown at row 0 before the banner reply adds more.
     */
    public HomeFragment(List<SplashData> list) {
        mSplashList = list;
    }

    public HomeFragment() {
        // As the system re-creates it after the process was ended: the banner reply fills its own list.
        mSplashList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.yh_app_home_fragment, container, false);
        // Retaining the instance keeps this object, and so fields such as mSplashList, across
        // configuration changes while the view is rebuilt.
        setRetainInstance(true);
        ButterKnife.bind(this, view);
        // Built from getActivity(), so this line needs the fragment to be attached.
        popupWindowUtil = new PopupWindowUtil(this.getActivity());
        //点返回键使窗口消失
        popupWindowUtil.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back dismisses the popup and returns true to consume the key; every other key
                // returns false and goes on to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowUtil.dismissPopupWindow();
                    return true;
                }
                return false;
            }
        });
        // All seven requests are sent here, before onViewCreated builds the lists and the adapter.
        // Their callbacks use those fields, so they depend on the replies arriving after
        // onViewCreated has run. Each reply redraws its own position when it arrives, so the order
        // of these calls does not decide which row fills first.
        requestBanner();
        getHomeRecomGame();
        getNewInfomation();
        getVideoInfomation();
        requestData();
        requesthotData();
        requestHomeImg();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lists are replaced each time the view is created, while mSplashList keeps the list
        // set by the constructor.
        mRecomGameList = new ArrayList<>();
        mInfomationList = new ArrayList<>();
        mHotList = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mList = new ArrayList<>();
        mLinkList = new ArrayList<>();
        // The loading state stays until the banner or the home-image callback switches it to
        // content or error.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped at once and the adapter is redrawn from the data already
                // held. No request is sent from here. The onAfter handlers of the two game
                // requests also stop the spinner if it is still showing.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Only the banner and recommended-game lists go in through the constructor; the other
        // sections reach the adapter through setters as their replies arrive.
        mAdapter = new HomeGameAdapter(getActivity(), mSplashList, mRecomGameList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 首次请求首页  轮播图
     */
    private void requestBanner() {
        // The map becomes the JSON request body; x and y carry the two channel constants that
        // every request in this class sends.
        HashMap<String, String> params = new HashMap<>();
        //参数为 轮播图类型 首页是1
        params.put("a", String.valueOf(1));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // The request is tagged with this fragment in OkGo, and the callback below runs when the
        // reply comes back.
        OkGo.post(Apis.URL_SPLASH).tag(this).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("首页轮播图1：" + s);
                        // Content is shown for any successful reply, even one whose code is not 1.
                        // The home-image reply also sets the status view, so whichever of the two
                        // arrives last sets the final state.
                        mStatusView.showContent();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            //code 1  为轮播图 和 推荐游戏
                            if (jsonObject.getInt("code") == 1) {
                                // data comes as a string field holding nested JSON, so it is read
                                // with getString and parsed again; recomgame is read the same way.
                                JSONObject jo_item = new JSONObject(jsonObject.getString("data"));

                                JSONObject jo_game = new JSONObject(jo_item.getString("recomgame"));
                                GameModel gameModel = new GameModel();
                                // Gson maps the recomgame fields onto a GameModel, which replaces
                                // the empty instance made on the line before.
                                gameModel = new Gson().fromJson(jo_game.toString(), GameModel.class);

                                if (gameModel != null) {
                                    mAdapter.setGameModel(gameModel);
                                }
                                L.d("首页轮播图1：" + gameModel.toString());
                                JSONArray jsonArray = jo_item.getJSONArray("img");
                                L.d("首页轮播图1：" + jsonArray.length());
                                // Each img element is turned back into a JSON string and mapped to
                                // a SplashData. For a three-element array, three entries are
                                // appended to mSplashList, which the adapter already holds.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    mSplashList.add(new Gson().fromJson(json, SplashData.class));
                                }
                                // getJSONArray throws JSONException when url is absent. That goes
                                // to the catch below and skips the row 0 redraw, although the
                                // banners were already appended.
                                JSONArray urljsonArray = jo_item.getJSONArray("url");
                                if (urljsonArray.length() > 0) {
                                    for (int i = 0; i < urljsonArray.length(); i++) {
                                        String json = urljsonArray.getJSONObject(i).toString();
                                        mLinkList.add(new Gson().fromJson(json, LinkBean.class));
                                    }
                                }
                                if(mLinkList!=null){
                                    mAdapter.setMlinkList(mLinkList);
                                }
                                // Row 0 is redrawn once, after the game model, the banners and the
                                // links have all been passed in.
                                mAdapter.notifyItemChanged(0);


                            }

                        } catch (JSONException e) {
                            // A malformed reply or a missing key only prints the stack trace; the
                            // content state set above stays.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed banner request switches the whole screen to the error state,
                        // even if other sections have loaded.
                        mStatusView.showError();
                        L.e("首页轮播图请求异常");
                    }
                });

    }

    /**
     * 获取热门推荐游戏
     */
    private void getHomeRecomGame() {
        HashMap<String, String> params = new HashMap<>();
        // a is set from Constants.CHANNEL_ID here, where the banner request sends 1.
        params.put("a", Constants.CHANNEL_ID);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_HOME_RECOM_GAME).tag(this).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("首页推荐游戏：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a code of 1 counts as success; any other code leaves the list
                            // and row 1 unchanged without logging.
                            if (jsonObject.getInt("code") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    mRecomGameList.add(new Gson().fromJson(json, GameInstance.class));
                                }
                                // No setter is needed before this redraw, because the adapter was
                                // built with mRecomGameList.
                                mAdapter.notifyItemChanged(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failure here only logs; the status view is not changed, so the screen
                        // can show content while this row stays empty.
                        super.onError(call, response, e);
                        L.e("首页轮播图请求异常");
                    }
                });

    }

    /**
     * 最新hot游戏推荐
     */
    private void requesthotData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(1));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // GameCallback hands onSuccess an already parsed list of GameModel, so no JSON handling is
        // done here.
        OkGo.post(Apis.URL_SUPER_RECHARGE).tag(this).upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        // Replies are appended to mHotList; earlier entries are not removed.
                        mHotList.addAll(gameModelList);
                        L.d("首页hot游戏：" + gameModelList.size());
                        // When both the reply and the list are empty, the setter and the redraw
                        // are skipped, and row 6 keeps what the adapter showed before.
                        if (mHotList.size() != 0) {
                            mAdapter.setmHotList(mHotList);
                            mAdapter.notifyItemChanged(6);
                        }

                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        // The spinner is cleared in onAfter, not in onSuccess, so clearing it does
                        // not depend on the list being non-empty.
                        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 最新MaxVip游戏推荐
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(1));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // Sends the same body as requesthotData to a different endpoint; the result goes to mList
        // and row 4 instead of mHotList and row 6.
        OkGo.post(Apis.URL_GENEROUS_SUBSIDIES).tag(this).upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        L.d("首页MAXVIP游戏：" + gameModelList.size());
                        if (mList.size() != 0) {
                            mAdapter.setmList(mList);
                            mAdapter.notifyItemChanged(4);
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> gameModelList, Exception e) {
                        super.onAfter(gameModelList, e);
                        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * 最新资讯
     */
    private void getNewInfomation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(1));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // Shares URL_HOME_INFOMATION with getVideoInfomation. Only b differs, 1 here and 2 there,
        // and the replies feed rows 2 and 3.
        OkGo.post(Apis.URL_HOME_INFOMATION).tag(this).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("最新资讯推荐：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    mInfomationList.add(new Gson().fromJson(json, InformationInstance.class));
                                }
                                // The setter and the redraw run after every reply with code 1,
                                // even one with an empty data array.
                                mAdapter.setmInfromationList(mInfomationList);
                                mAdapter.notifyItemChanged(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        L.e("首页轮播图请求异常");
                    }
                });

    }

    /**
     * 最新视频资讯
     */
    private void getVideoInfomation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", "2");
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_HOME_INFOMATION).tag(this).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("最新资讯推荐：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    mVideoList.add(new Gson().fromJson(json, InformationInstance.class));
                                }
                                // Parses the reply the same way as getNewInfomation, but into
                                // mVideoList, and redraws row 3.
                                mAdapter.setmVideoList(mVideoList);
                                mAdapter.notifyItemChanged(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        L.e("首页轮播图请求异常");
                    }
                });

    }

    /**
     * 首页推荐图
     */
    private void requestHomeImg() {
        HashMap<String, String> params = new HashMap<>();
        // Only the two channel constants are sent; unlike the other requests, the body has no a or
        // b key.
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_HOME_IMG).tag(this).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("home=====：" + s);
                        // This reply also switches the status view to content, so the screen
                        // leaves the loading state when either this reply or the banner reply
                        // succeeds.
                        mStatusView.showContent();

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                // data is a plain string here, not an object or an array, and is
                                // passed to the adapter as is.
                                String imgurl = jsonObject.getString("data");
                                mAdapter.setImgurl(imgurl);
                                // Row 5 is redrawn only when the code is 1.
                                mAdapter.notifyItemChanged(5);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failure here also puts the whole screen in the error state.
                        mStatusView.showError();
                        L.e("pay轮播图请求异常");
                    }
                });

    }

    /**
     * Held in a final field so that onViewCreated attaches this one listener instance; onScrolled
     * adds nothing beyond the base call.
     */
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on the LinearLayoutManager set in onViewCreated; any other layout
            // manager would throw ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition(); // 最后一个可见项的位置
            int visibleItems = layoutManager.getChildCount();
            // With the counts read, the check that follows requires three things at once:
            // scrolling has stopped, Constants.isVisBottom reports the list at its end, and the
            // adapter reports exactly two items.
            int totalItems = layoutManager.getItemCount();


            //滚动到最底部，且已经处于松手状态
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView)
                    && recyclerView.getAdapter().getItemCount() == 2) {
            }
        }
    };


}
