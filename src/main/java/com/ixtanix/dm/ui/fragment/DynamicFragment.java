/*
 * Shows a paged news list under a banner header, inside a swipe-to-refresh RecyclerView with a
 * status view for the loading, empty and error states. Loading is lazy: onViewCreated and
 * setUserVisibleHint fetch the banner and the current page only while the fragment is visible and
 * isLoading is still set. requestData posts the page number, appends the parsed items to mList,
 * which the adapter renders, and sets isLoadMore from whether the page was empty; the load-more
 * footer then increments page and calls it again. Pull-to-refresh resets page and clears mList
 * first, and onDestroyView cancels every request tagged with this fragment.
 */
package com.ixtanix.dm.ui.fragment;

import com.ixtanix.dm.Api.Apis;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.activity.WebViewActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.entity.SplashData;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideImageLoader;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.view.StatusViewLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private CommonAdapter<DynamicData> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;
    private EmptyWrapper mEmptyWrapper;
    private List<DynamicData> mList;
    private Banner headBanner;
    /**
     * Page number sent as the "a" value. It starts at 1, is reset to 1 by pull-to-refresh, and
     * grows by one for each load-more request.
     */
    private int page = 1;
    /**
     * True when the last page fetched held at least one item; the load-more footer only requests
     * another page while this is set.
     */
    private boolean isLoadMore;
    /**
     * Set in onViewCreated and cleared once the fragment is hidden, so setUserVisibleHint fetches
     * only for the first showing after the view is built, not each time the page is revisited.
     */
    private boolean isLoading;//控制加载布局显示时复初始化

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps this fragment object across activity recreation; onViewCreated still rebuilds the
        // list, adapters and flags for every new view.
        setRetainInstance(true);
        return inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        isLoading = true;
        isLoadMore = false;
        // One list is shared by the adapter, the click handler and requestData, which appends to
        // it; assigning a new list later would detach it from mAdapter.
        mList = new ArrayList<>();

        // The spinner stays until the first response switches the status view to content, empty or
        // error.
        mStatusView.showLoading();
        // Retry re-requests the current page without resetting it or the list.
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and notifying the outermost wrapper before the request removes
                // the stale rows at once; the fresh page 1 is then appended by requestData.
                page = 1;
                mList.clear();
                mLoadMoreWrapper.notifyDataSetChanged();
                requestData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<DynamicData>(getActivity(), R.layout.item_dynamic, mList) {
            @Override
            protected void convert(ViewHolder holder, DynamicData data, int position) {
                // cover_img is an Object, so an image is only loaded when it is present, and the
                // value is passed on through toString().
                if(data.getCover_img()!=null){
                    GlideManager.getInstance().displayRoundImage(
                            getContext(),
                            data.getCover_img().toString(),
                            (ImageView) holder.getView(R.id.dynamic_img));
                }
                holder.setText(R.id.dynamic_title,data.getTitle())
                        .setText(R.id.dynamic_content,data.getContent());
                ((TextView)holder.getView(R.id.dynamic_read_size)).setText(getString(R.string.dynamic_read_size,data.getRead_count()));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions count the banner header as 0, so the first news row arrives as 1 and
                // maps to mList.get(0).
                DynamicData dynamicData = mList.get(position - 1);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("id",dynamicData.getId());
                intent.putExtra("appid",dynamicData.getAppid());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Adapters are nested as mAdapter inside a header wrapper holding the banner, inside a
        // load-more wrapper that adds the footer; the outer wrapper is the one finally attached
        // and notified.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        // Inflating against the RecyclerView's parent gives the header proper layout params, while
        // attachToRoot false leaves adding it to the wrapper.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_banner,
                (ViewGroup) mRecyclerView.getParent(), false);
        headBanner = (Banner) headView.findViewById(R.id.head_banner);
        mHeaderAndFooterWrapper.addHeaderView(headView);

        View moreView = getActivity().getLayoutInflater().inflate(R.layout.default_loading, (ViewGroup) mRecyclerView.getParent(), false);
        // The footer views are captured as final so the load-more listener can switch between the
        // loading text and the end-of-list text.
        final ProgressBar progressBar = (ProgressBar) moreView.findViewById(R.id.loading_progress);
        final TextView loadingText = (TextView) moreView.findViewById(R.id.loading_text);
        mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper);
        mLoadMoreWrapper.setLoadMoreView(moreView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Before the first page arrives isLoadMore is false, so a footer shown then
                // displays the no-more text without making a request.
                if (isLoadMore) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingText.setText("正在加载...");
                    // page is bumped before the request; for example, after pages 1 and 2 have
                    // loaded, the next footer request fetches page 3.
                    page++;
                    requestData();
                } else {
                    progressBar.setVisibility(View.GONE);
                    loadingText.setText("没有更多数据了");
                }
            }
        });
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // A page already visible when its view is created (the first tab) had its hint before it.
        if (getUserVisibleHint()) {
            requestSplash();
            requestData();
        }
    }

    /**
     * The pager calls this on each visibility change, possibly before the view exists; isLoading
     * is still false then on first creation, so no request touches unbound views, and
     * onViewCreated loads instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isLoading) {
                requestSplash();
                requestData();
            }
        } else {
            // Hiding clears the flag, so returning to this page later keeps the loaded list
            // instead of fetching again.
            isLoading = false;
        }
    }

    /**
     * 请求轮播图数据
     */
    private void requestSplash() {
        // Uses the same channel x and y keys as requestData, but "a" is fixed at 3 rather than a
        // page number.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", String.valueOf(3));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // Tagging the call with this fragment lets onDestroyView cancel it.
        OkGo.post(Apis.URL_SPLASH)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("动态资讯轮播图：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // Only a code of 1 fills the banner; any other code hides the header
                            // banner.
                            if(code==1){
                                final List<SplashData> bannerList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                                    bannerList.add(new Gson().fromJson(jsonObjectData.toString(),SplashData.class));
                                }
                                // Cover images are collected in bannerList order, so the banner
                                // slot order matches the list that the click handler indexes.
                                List<String> list = new ArrayList<>();
                                for(SplashData item:bannerList){
                                    list.add(item.getCover_img());
                                }
                                headBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                        .setImageLoader(new GlideImageLoader())
                                        .setImages(list)
                                        .setBannerAnimation(Transformer.DepthPage)//设置动画
                                        .start();
                                headBanner.setOnBannerClickListener(new OnBannerClickListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // The -1 turns the listener's position into a bannerList
                                        // index; for example, position 1 opens bannerList.get(0).
                                        SplashData dynamicData = bannerList.get(position-1);
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("id",dynamicData.getId());
                                        intent.putExtra("appid",dynamicData.getAppid());
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                headBanner.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        L.e("轮播图请求异常");
                    }
                });
    }

    /**
     * 数据请求，显示数据填充
     */
    private void requestData() {
        // Posts the current page and appends to the list rather than replacing it, so callers must
        // clear mList first when starting over.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_INFORMATION)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("活动咨询：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if(code==1){
                                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                                // Any non-empty page allows one more load-more. For example, if
                                // page 3 returns an empty array, isLoadMore turns false and the
                                // footer shows the no-more text.
                                isLoadMore = jsonArrayData.length()!= 0;
                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    JSONObject itemObject = jsonArrayData.getJSONObject(i);
                                    String dataJson = itemObject.toString();
                                    mList.add(new Gson().fromJson(dataJson, DynamicData.class));
                                }
                                // The check uses the whole list, so an empty later page still
                                // shows content, and only an empty first result shows the empty
                                // state.
                                if (mList.size() > 0) {
                                    mStatusView.showContent();
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                } else {
                                    mStatusView.showEmpty();
                                }
                            }else{
                                // Any other code replaces the view with the error state, even when
                                // earlier pages are already loaded.
                                mStatusView.showError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // No response object means the request never got an HTTP reply, so a
                        // network hint is shown instead of the generic error.
                        if(response  == null ){
                            mStatusView.showError("请检查网络");
                        }else {
                            mStatusView.showError();
                        }
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() { //销毁
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this); //取消当前界面的所有网络请求
    }

    /**
     * Field names follow the JSON keys of each item, which Gson fills by name; cover_img is an
     * Object, so convert checks it for null and uses toString().
     */
    private class DynamicData implements Serializable{
        private int id;
        private int appid;
        private String title;
        private String content;
        private int read_count;
        private Object cover_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public Object getCover_img() {
            return cover_img;
        }

        public void setCover_img(Object cover_img) {
            this.cover_img = cover_img;
        }
    }
}
