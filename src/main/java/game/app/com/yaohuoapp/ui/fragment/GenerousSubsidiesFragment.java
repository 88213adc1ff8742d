/*
 * Shows a paged list of games for one type id, with pull-to-refresh and loading of more items at
 * the bottom. requestData posts the channel constants, page and typeid and appends each result to
 * mList, which the adapter displays. Swipe-to-refresh resets to page 1 and clears the list. The
 * scroll listener loads the next page when the list comes to rest at the bottom and isMore is set.
 * Clicking an item opens GameDetailActivity, and onDestroyView cancels in-flight requests tagged
 * with this fragment.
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

public class GenerousSubsidiesFragment extends Fragment implements OnRecyclerViewItemClickListener, View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private GameAdaptor mAdapter;
    private List<GameModel> mList;
    /**
     * Set after each response: true if that page had items, false after an empty page, which stops
     * bottom paging until a later response has items again.
     */
    private boolean isMore = false;
    /**
     * Page number sent as "b", starting at 1; reset in onViewCreated and on refresh, and
     * incremented by the scroll listener.
     */
    private int page;
    /**
     * Sent as "c". Stays 1 without arguments; becomes 0 if arguments exist but lack the key, since
     * getInt defaults to 0.
     */
    private int typeid=1;

    public static GenerousSubsidiesFragment newInstance(int typeid) {
        GenerousSubsidiesFragment newFragment = new GenerousSubsidiesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid",typeid);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            typeid= args.getInt("typeid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retained instance keeps typeid, but onViewCreated rebuilds the list and page, so a
        // recreated view fetches again from page 1.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_game_class_two, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        page = 1;
        mList = new ArrayList<>();
        // The adapter holds the same mList reference, so addAll plus notifyDataSetChanged updates
        // the rows; assigning a new list to mList would leave the adapter showing the old one.
        mRecyclerView.setAdapter(mAdapter = new GameAdaptor(getContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // mOnScrollListener is a field initializer, so it is already set when the view is created.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request removes stale rows at once; page 1 is
                // then appended to the empty list.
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
        // mAdapter is null until onViewCreated runs, so a visibility change before then skips the
        // redraw.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as requestData, but posts to URL_SUPER_RECHARGE and sends no "c" type field.
     */
    private void requestData3() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_SUPER_RECHARGE).tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        mList.addAll(gameModelList);
                        isMore = (gameModelList.size() == 0 ? false : true);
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


    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(page));
        params.put("c", String.valueOf(typeid));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        L.d("dev=查询==" + jsonObject.toString());
        OkGo.post(Apis.URL_GAME_CLASS_TYPE).tag(this)
                .upJson(jsonObject)
                .execute(new GameCallback() {
                    @Override
                    public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                        super.onSuccess(gameModelList, call, response);
                        // Results are appended. Example: page 1 returns 10 games, so mList holds
                        // 10 and isMore is true; page 2 returns 0, so mList stays at 10, isMore
                        // becomes false and the content stays shown.
                        mList.addAll(gameModelList);
                        isMore = (gameModelList.size() == 0 ? false : true);
                        // The empty state appears only when the whole accumulated list is empty,
                        // which means the first page returned nothing.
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
                        // onAfter stops the refresh spinner after the request finishes, whatever
                        // its outcome.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Items are cast to GameModel, and their appid is passed to the detail screen as the
        // "gameId" extra.
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment, so their callbacks don't run against views
        // of a layout that has been torn down.
        OkGo.getInstance().cancelTag(this);
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging is checked only once scrolling stops; the next page is requested only at the
            // bottom and only while the last response had items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (Constants.isVisBottom(recyclerView)) {
                    if (isMore) {
                        L.d("滑倒底部了 开始请求下一页");
                        // The page is incremented before the request, so requestData sends the
                        // next page number in "b".
                        page++;
                        requestData();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
