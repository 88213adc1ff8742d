/*
 * Lists the user's recharge records page by page, under a header row of column titles, with
 * pull-to-refresh and load-more. requestData posts the username and the current page to
 * Apis.URL_TBSDK_TTB_REST, turns each bill entry into a BalanceData and appends it to mList, which
 * the adapter displays. onRefresh starts again from page 1 and onLoadMoreRequested moves to the
 * next page. The fields page, isLoadMore and mList hold the paging state between these calls.
 * Tapping a row's ll_item child opens a dialog with that record's order id.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台币充值记录
 */

public class BalanceActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BalanceAdapter mAdapter;
    /**
     * Page number sent with the next request: it starts at 1, onRefresh resets it and
     * onLoadMoreRequested increases it.
     */
    private int page = 1;
    private View mErrorView;
    private View mEmptyView;
    /**
     * Gate for load-more: it is cleared before each load-more request, so a second trigger while
     * that request is running does nothing. It is set again only when a page with rows arrives.
     */
    private boolean isLoadMore = true;
    private List<BalanceData> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recycler);
        ButterKnife.bind(this);
        setTitle("充值记录");
        // Shows the spinner for the first load, which starts at the end of onCreate; onAfter turns
        // it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets matching
        // layout params but is not added to the view tree; the adapter shows it later through
        // setEmptyView. Tapping it reloads from page 1.
        mEmptyView = getLayoutInflater().inflate(R.layout.status_view_layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        mErrorView = getLayoutInflater().inflate(R.layout.status_view_layout_error, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter = new BalanceAdapter(mList));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Fires for child views that convert registers with addOnClickListener, here R.id.ll_item,
        // and shows the orderid of the record that was tapped.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BalanceData obj = (BalanceData) baseQuickAdapter.getData().get(position);
                new AlertDialog.Builder(BalanceActivity.this)
                        .setTitle("订单号：")
                        .setMessage(obj.orderid)
                        .create()
                        .show();
            }
        });
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this);
        // The header is the row of column titles built by getHead, added before any data arrives.
        mAdapter.addHeaderView(getHead());
        mAdapter.notifyDataSetChanged();
        requestData();
    }

    private View getHead() {
        // Reuses the item_balance row layout, so each title sits above the matching column of the
        // data rows.
        View view = getLayoutInflater().inflate(R.layout.item_balance, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvTime = (TextView) view.findViewById(R.id.balance_time);
        tvTime.setText(R.string.bt_charge_time);
        TextView tvMoney = (TextView) view.findViewById(R.id.balance_money);
        tvMoney.setText(R.string.bt_charge_money);
        TextView tvBt = (TextView) view.findViewById(R.id.balance_bt);
        tvBt.setText(R.string.bt_get);
        TextView tvStatus = (TextView) view.findViewById(R.id.balance_operation);
        tvStatus.setText(R.string.bt_charge_status);

        return view;
    }

    private class BalanceAdapter extends BaseQuickAdapter<BalanceData, BaseViewHolder> {

        final NumberFormat numberFormat = NumberFormat.getInstance();

        public BalanceAdapter(List<BalanceData> data) {
            super(R.layout.item_balance, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BalanceData item) {
            helper.itemView.setBackgroundColor(Color.WHITE);
            helper.addOnClickListener(R.id.ll_item);
            helper.setText(R.id.balance_time, item.date)
                    .setText(R.id.balance_money, (int)item.amount + "元")
                    .setText(R.id.balance_bt, "" +item.ttb)
                    .setText(R.id.balance_operation, item.status);
        }
    }

    private void requestData() {
        String username = (String) SharedPreUtil.getParam(this, "user_name", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        // Every value is a string because the map is String to String; for page 2 the body is
        // {"username": ..., "page": "2", "pagesize": "10"}.
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(10));

        JSONObject jsonParam = new JSONObject(params);
        L.d("ptb==" + jsonParam.toString());

        OkGo.post(Apis.URL_TBSDK_TTB_REST)
                .tag(this)
                .upJson(jsonParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String bean, Call call, Response response) {
                        L.d("平台币余额：" + bean);
                        try {
                            JSONObject json = new JSONObject(bean);
                            // The value is not used, but a missing btb key throws JSONException,
                            // and the rest of the response is then skipped.
                            json.getString("btb");

                            // Gson turns each element of bill into a BalanceData by matching key
                            // names to field names.
                            JSONArray data = json.getJSONArray("bill");
                            List<BalanceData> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                list.add(new Gson().fromJson(obj.toString(), BalanceData.class));
                            }

                            // An empty page ends paging: isLoadMore stays false and loadMoreEnd
                            // marks that no pages remain. The empty view appears only when no rows
                            // have been loaded at all.
                            if (list.size() == 0) {
                                isLoadMore = false;
                                mAdapter.loadMoreEnd(false);
                                if (mList.size() == 0) {
                                    mAdapter.setEmptyView(mEmptyView);
                                }
                            } else {
                                isLoadMore = true;
                                // Rows are appended, so earlier pages stay on screen; only
                                // onRefresh clears the list.
                                mList.addAll(list);
                                if (mList.size() == 0) {
                                    mAdapter.setEmptyView(mEmptyView);

                                } else {
                                    mAdapter.setNewData(mList);
                                }
                                // Marks the current load-more as finished, so the adapter can ask
                                // for the next page.
                                mAdapter.loadMoreComplete();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network failure the error view is set, and tapping it reloads from
                        // page 1.
                        mAdapter.setEmptyView(mErrorView);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the spinner stops in
                        // either case.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // mList is cleared and the adapter notified before the request, so the old rows disappear
        // at once. isLoadMore is not reset here; it becomes true again when the first page returns
        // rows.
        page = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        requestData();
    }

    /**
     * Field names match the keys of each bill entry, and Gson fills them by name; convert shows
     * amount truncated to an int.
     */
    private class BalanceData implements Serializable {
        public String date;
        public float amount;
        public int ttb;
        public String status;
        public String orderid;
    }

    @Override
    public void onLoadMoreRequested() {
        // Returns without doing anything while a load-more is running or after an empty page.
        if (isLoadMore) {
            isLoadMore = false;
            page++;
            requestData();
        }
    }
}
