/*
 * Shows a paged list of games from one of three server lists, switched by three tabs and chosen at
 * start by the typeid argument (1, 2 or 3). Each list has its own request method, which posts the
 * channel values and the current page as JSON and, on success, appends the returned GameModel
 * items to mList, the list the adapter shows. The fields page, isMore and typeid are shared by the
 * tab clicks, pull-to-refresh, the scroll listener and the three callbacks. A reset sets page to
 * 1, empties the list and cancels pending calls; a scroll to the bottom raises page, and a failed
 * later page lowers it again. Tapping an item opens GameDetailActivity for that game's appid.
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

public class GameBandanFragment extends Fragment implements OnRecyclerViewItemClickListener,View.OnClickListener {
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view) StatusViewLayout mStatusView;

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
     * Created in onViewCreated together with the adapter that shows it; later code only clears it
     * or appends to it, so both keep referring to the same object.
     */
    private List<GameModel> mList;
    private GameAdaptor mAdapter;

    /**
     * One-based page number sent as "b"; it is raised before a next-page request and lowered back
     * when that request fails.
     */
    private int page;
    /**
     * Starts false, so no next page is asked for until a page has loaded; afterwards it records
     * whether the last page returned any items, so an empty page stops paging.
     */
    private boolean isMore = false;

    /**
     * Chooses the list: 1 for requestData, 2 for requestData2, 3 for requestData3; any other value
     * starts no request and leaves the loading view showing.
     */
    private int typeid = 1;
    /**
     * The typeid given here decides which tab is highlighted and loaded first.
     */
    public static GameBandanFragment newInstance(int typeid) {
        GameBandanFragment newFragment = new GameBandanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", typeid);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the instance across configuration changes, so typeid survives, but onViewCreated
        // still resets page and the list and loads page 1 again for the new view.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_game_class, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments typeid keeps its default of 1.
        if (bundle != null) {
            typeid = bundle.getInt("typeid");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // All three tab markers are hidden first; the switch at the end shows the marker for
        // typeid.
        img_max.setVisibility(View.GONE);
        img_max_ip.setVisibility(View.GONE);
        img_pop.setVisibility(View.GONE);
        rl_max.setOnClickListener(this);
        rl_max_ip.setOnClickListener(this);
        rl_pop.setOnClickListener(this);

        tv_max.setText(R.string.yh_str_pop_game);
        tv_max_ip.setText(R.string.yh_str_first_recomm);
        tv_pop.setText(R.string.yh_str_full_game);

        // The loading state stays until a response: showContent on success, the error view when
        // the first page fails.
        mStatusView.showLoading();
        // Retry repeats the request for whichever list typeid holds at that moment, with page left
        // as it is, which is 1 since only a first-page failure shows the error view.
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (typeid){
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

        // Reset before the first request, so it asks for page 1 into an empty list.
        page = 1;
        mList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameAdaptor(getContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Pull-to-refresh restarts the current tab from page 1; the spinner is stopped in each
        // request's onAfter.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // The reply of a request still on its way would be added to the new list.
                OkGo.getInstance().cancelTag(GameBandanFragment.this);
                switch (typeid){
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
        // Highlights the tab for typeid (marker shown, bottom border on its label, plain color on
        // the other two) and loads its first page, as onClick does but without a reset, since
        // nothing has loaded yet.
        switch (typeid){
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
        // mAdapter is null until onViewCreated runs, and this method can be called before the view
        // exists, hence the check.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // All three must hold: scrolling has stopped, Constants.isVisBottom reports the
            // bottom, and the last page was not empty. For example, once page 2 has loaded,
            // stopping at the bottom sets page to 3 and asks for it; if page 3 returns no items,
            // isMore becomes false and later scrolls send nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isMore) {
                L.d("滑倒底部了 开始请求下一页");
                page++;
                switch (typeid){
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

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 热门app
     */
    private void requestData() {
        // The request body is the JSON of this map: the channel values under "a", "x" and "y", and
        // the current page as text under "b", such as "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        // Tagged with this fragment, so cancelTag in refresh, the tab clicks and onDestroyView can
        // drop it.
        OkGo.<List<GameModel>>post(Apis.URL_GENEROUS_TOPGAME)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        // Items are appended, so each page follows the ones before it; a reset
                        // must clear mList before page 1 comes back.
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() != 0;
                        // Both branches show the content view, so a result with no items at all
                        // shows an empty list rather than the error view.
                        if (mList.size() == 0) {
                            mStatusView.showContent();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A page that failed is asked for again at the next scroll to the bottom; a
                        // first page that failed offers retry.
                        if (page > 1) {
                            page--;
                        } else {
                            mStatusView.showError();
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> model, Exception e) {
                        super.onAfter(model, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // All three request methods tag with this fragment, so this drops pending calls of
                // every list; a late page from the old tab cannot land in the new tab's list.
                OkGo.getInstance().cancelTag(GameBandanFragment.this);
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
                OkGo.getInstance().cancelTag(GameBandanFragment.this);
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
                OkGo.getInstance().cancelTag(GameBandanFragment.this);
                requestData3();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending calls so late replies do not update the views of the layout being
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The cast assumes GameAdaptor passes the clicked GameModel; its appid becomes the
        // "gameId" extra.
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    /**
     * 满级app
     */
    private void requestData3() {
        // Same body and callbacks as requestData, posted to URL_GENEROUS_MAXVIP instead; typeid 3
        // and the third tab lead here.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<List<GameModel>>post(Apis.URL_GENEROUS_MAXVIP)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() != 0;
                        if (mList.size() == 0) {
                            mStatusView.showContent();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed later page is undone so the next bottom scroll asks for it
                        // again; a failed page 1 shows the error view, whose retry calls the
                        // method for the current typeid.
                        if (page > 1) {
                            page--;
                        } else {
                            mStatusView.showError();
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> model, Exception e) {
                        super.onAfter(model, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 首发游戏
     */
    private void requestData2() {
        // Same body and callbacks as requestData, posted to URL_GENEROUS_FRISTGAME instead; typeid
        // 2 and the second tab lead here.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<List<GameModel>>post(Apis.URL_GENEROUS_FRISTGAME)
                .tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        isMore = gameModelList.size() != 0;
                        if (mList.size() == 0) {
                            mStatusView.showContent();
                        } else {
                            mStatusView.showContent();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // For example, a failure on page 3 sets page back to 2, so the next scroll
                        // to the bottom raises it to 3 and requests it again.
                        if (page > 1) {
                            page--;
                        } else {
                            mStatusView.showError();
                        }
                    }

                    @Override
                    public void onAfter(List<GameModel> model, Exception e) {
                        super.onAfter(model, e);
                        // Runs after success or failure, so a pull-to-refresh on this list always
                        // ends.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
