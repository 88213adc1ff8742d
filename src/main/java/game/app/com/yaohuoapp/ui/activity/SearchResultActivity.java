/*
 * Shows paged search results for a query typed into the toolbar's SearchView. Submitting a query
 * resets page to 1, clears mList and calls requestData, which posts the query and page as JSON and
 * appends each returned page to mList, the list GameAdaptor draws from. Scrolling to rest at the
 * bottom while isMore is set advances page and requests again, and pull-to-refresh restarts at
 * page 1 with the same query. Tapping a row opens GameDetailActivity with that game's appid, and
 * onDestroy cancels requests tagged with this activity.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.api.GameCallback;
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

public class SearchResultActivity extends AppCompatActivity implements OnRecyclerViewItemClickListener {
    /**
     * Load-more trigger. It reacts only when scrolling comes to rest, not on every scroll frame.
     * isMore starts false and only a successful response sets it, so nothing is requested from
     * scrolling before the first results arrive.
     */
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滑动底部了 是否还有数据
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isMore) {
                // 开始请求下一页数据
                L.d("滑倒底部了 开始请求下一页");
                // page is advanced before requestData reads it, so once page 1 is showing, the
                // next request carries b = 2.
                page++;
                requestData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    /**
     * mList is the same list instance handed to the adapter, so rows change on screen only after a
     * notify call.
     */
    private GameAdaptor mAdapter;
    private List<GameModel> mList;
    /**
     * One-based page number, sent to the server as "b".
     */
    private int page;
    /**
     * True when the most recent successful page held at least one item; it gates load-more.
     */
    private boolean isMore = false;
    /**
     * Stays null until the first submit. While it is null or empty, requestData sends nothing.
     */
    private String mSearchQuery = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        setTitle("");
        setSupportActionBar(mToolbar);
        // Set to 1 here, but no request is made until a query is submitted in the menu's
        // SearchView.
        page = 1;
        mList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new GameAdaptor(getBaseContext(), mList));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置默认动画
        mRecyclerView.addOnScrollListener(mOnScrollListener); // 加载更多事件

        mAdapter.setOnRecyclerViewItemClickListener(this); // item点击事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { // 下拉刷新重新请求第一页
                // Clearing and notifying before the request makes old rows disappear at once. The
                // spinner is stopped later, in onAfter, or right away in requestData when there is
                // no query.
                page = 1; // 重置
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });

        // Starts in the content state, which shows the empty list until a search is made.
        mStatusView.showContent(); // 加载成功
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 重新加载
                // Retry re-sends the current page with the current query and does not reset page.
                requestData();
            }
        });
    }

    /**
     * With no query there is nothing to search, so it only stops a running refresh spinner.
     * Otherwise it builds the JSON body (a = channel id, b = page, c = query, x and y = channel
     * constants) and posts it.
     */
    private void requestData() {
        if (TextUtils.isEmpty(mSearchQuery)) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("a", Constants.CHANNEL_ID);
            params.put("b", String.valueOf(page));
            params.put("c", mSearchQuery);
            params.put("x", Constants.CHANNEL_X);
            params.put("y", Constants.CHANNEL_Y);
            JSONObject jsonObject = new JSONObject(params);
            // tag(this) lets onDestroy cancel this request by tag.
            OkGo.post(Apis.URL_SEARCH_RESULT)
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new GameCallback() {
                        @Override
                        public void onSuccess(List<GameModel> gameModelList, Call call, Response response) {
                            super.onSuccess(gameModelList, call, response);
                            // 加载更多的数据
                            mList.addAll(gameModelList);
                            // An empty page clears isMore, which stops further load-more requests
                            // until a later response returns items again.
                            isMore = !(gameModelList.size() == 0);
                            // Checks the accumulated list, not just this page. An empty page 3
                            // after two full pages keeps the content showing, and only an empty
                            // result with nothing loaded shows the empty state.
                            if (mList.size() == 0) {
                                mStatusView.showEmpty(); // 加载成功 但是无数据
                            } else {
                                mStatusView.showContent(); // 加载成功
                                mAdapter.notifyDataSetChanged(); // 通知刷新
                            }
                        }

                        @Override
                        public void onAfter(List<GameModel> gameModelList, Exception e) {
                            super.onAfter(gameModelList, e);
                            // OkGo calls onAfter once the request ends, whether it succeeded or
                            // failed, so the refresh spinner is stopped either way.
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.toolbar_user)
    public void onClick() {
        // The toolbar_user view acts as a back button.
        finish();
    }

    /**
     * 自定义搜索框
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The action view comes from the action_search item in menu_main. The cast needs that item
        // to use a support SearchView.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setPadding(0, 0, 0, 0);
        // The inner text field is looked up so its size and colours can be set at the end of this
        // method.
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchView.setIconifiedByDefault(true); // 设置展开后图标的样式,这里只有两种,一种图标在搜索框外,一种在里面
        searchView.setQueryHint(getString(R.string.please_search));

        // 设置搜索事件
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stores the query before requestData runs, because requestData reads
                // mSearchQuery. The list is cleared and the loading state shown so the new search
                // starts from page 1.
                mSearchQuery = query;
                page = 1;
                mList.clear();
                mStatusView.showLoading();
                requestData();
                // Dropping focus after submit stops the field from holding focus while the results
                // load.
                searchView.clearFocus(); // 清除焦点
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so a search
                // runs only on submit.
                return false;
            }
        });

        // This later call overrides the earlier setIconifiedByDefault(true), and
        // onActionViewExpanded then shows the box already open.
        searchView.setIconifiedByDefault(false);
        searchView.onActionViewExpanded();
        // Focus is cleared after expanding so the field does not start out focused.
        searchView.clearFocus(); // 清除焦点
        textView.setTextSize(14.0f);
        textView.setHintTextColor(Color.WHITE);
        textView.setTextColor(Color.WHITE);
        return true;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The cast means the adapter must pass a GameModel as the click data.
        GameModel gameModel = (GameModel) data;
        Intent intent = new Intent(this, GameDetailActivity.class);
        intent.putExtra("gameId", gameModel.getAppid());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any search still in flight for this activity, so its callback does not touch
        // views after the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
