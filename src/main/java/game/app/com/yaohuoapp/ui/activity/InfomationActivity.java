/*
 * Shows a paged list of information items for the type given by the "typeid" intent extra. Each
 * request posts the current page number and type id; a code-1 reply appends its items to the list
 * the adapter shares, and an empty page stops further loading. Pull-to-refresh goes back to page 1
 * with a cleared list, and scrolling to the bottom while idle asks for the next page.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.adaptor.HomeInformationAdapter;
import game.app.com.yaohuoapp.ui.entity.InformationInstance;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.view.FullyGridLayoutManager;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfomationActivity extends BaseActivity {

    private Context context;
    /**
     * The adapter is built on this same list object, so appending to it and then notifying is
     * enough to show new rows.
     */
    private List<InformationInstance> mInfromationList = new ArrayList<>();
    private HomeInformationAdapter mAdapter;
    /**
     * 1-based page sent with each request; incremented before each load-more and reset to 1 on
     * refresh.
     */
    private int page = 1;
    /**
     * Starts false, so no load-more happens until a page comes back non-empty. Example: page 3
     * returns [] and sets it false, so reaching the bottom again does nothing until a refresh.
     */
    private boolean isMore = false;
    private String typeid;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_app_home_fragment);
        context = getApplicationContext();
        ButterKnife.bind(this);
        typeid = getIntent().getStringExtra("typeid");
        ShowTitle();
        setTitles(getString(R.string.yh_str_zixun));
        initView();
        getNewInfomation();
    }

    void initView() {
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewInfomation();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A one-column vertical grid, which lays the items out as a plain list.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));

        mAdapter = new HomeInformationAdapter(context, mInfromationList);
        mRecyclerView.setAdapter(mAdapter);

        //关闭嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(false);

        //设置下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified at once, and the spinner is hidden
                // without waiting for the reply, so the list is blank until page 1 arrives.
                page = 1;
                mInfromationList.clear();
                getNewInfomation();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            }
        });

        //加载更多监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only once scrolling has stopped and Constants.isVisBottom reports the
                // bottom is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView)) {
                    if (isMore) {
                        L.d("滑倒底部了 开始请求下一页");
                        page++;
                        getNewInfomation();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    private void getNewInfomation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", String.valueOf(page));
        params.put("b", typeid);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(Apis.URL_INFOMATION_MORE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("最新资讯推荐：" + s);
                        // Content is shown before the code is checked, so a reply whose code isn't
                        // 1 shows whatever the list already holds, not the error view.
                        mStatusView.showContent();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Any non-empty page allows another load, whatever its size.
                                isMore = jsonArray.length() == 0 ? false : true;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getJSONObject(i).toString();
                                    mInfromationList.add(new Gson().fromJson(json, InformationInstance.class));
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mStatusView.showError();
                        L.e("首页轮播图请求异常");
                    }
                });

    }

}
