/*
 * Shows a paged list of the user's recharge records in a BaseQuickAdapter, with a fixed header
 * row, pull-to-refresh and load-more paging. requestData posts the stored user name, the current
 * page and a page size of 10. The success callback parses the recharge array into BillData rows
 * and appends them to mList, which the adapter shares. onLoadMoreRequested advances page only
 * while isLoadMore is set, and onRefresh resets page to 1 and empties the list. Tapping a row
 * shows its order id in a dialog.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New bt balance
 */

public class NewBillActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    private int page = 1;
    /**
     * Starts true and is cleared when a load-more request goes out. A non-empty response sets it
     * again and an empty one sets it false, so paging stops after the first empty page.
     */
    private boolean isLoadMore = true;
    /**
     * This same list instance is passed to BalanceAdapter, so clearing or appending here changes
     * the adapter's data directly.
     */
    private List<BillData> mList = new ArrayList<>();
    private BalanceAdapter mAdapter;

    /**
     * Both status views are inflated once and swapped in with setEmptyView; tapping either one
     * runs onRefresh.
     */
    private View emptyView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recycler);
        ButterKnife.bind(this);
        setTitle("BT币使用记录");

        // The spinner is turned on by hand for the first load, since no pull started it; onAfter
        // turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        emptyView = getLayoutInflater().inflate(R.layout.status_view_layout_empty,
                (ViewGroup) mRecyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.status_view_layout_error,
                (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter = new BalanceAdapter(mList));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Receives clicks on child views registered in convert with addOnClickListener, looks up
        // the tapped row's BillData and shows its orderid in a plain dialog.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BillData billData = (BillData) baseQuickAdapter.getData().get(position);
                new AlertDialog.Builder(NewBillActivity.this)
                        .setTitle("订单号：").setMessage(billData.orderid).create().show();
            }
        });
        mAdapter.openLoadAnimation(); // 加载动画
        mAdapter.setOnLoadMoreListener(this);
        // The header reuses the row layout item_balance with fixed column titles, so it lines up
        // with the data rows below.
        mAdapter.addHeaderView(getHead());
        mAdapter.notifyDataSetChanged();
        requestData();
    }

    private View getHead() {
        View head = getLayoutInflater().inflate(R.layout.item_balance,
                (ViewGroup) mRecyclerView.getParent(), false);
        ((TextView) head.findViewById(R.id.balance_time)).setText("使用时间");
        ((TextView) head.findViewById(R.id.balance_money)).setText("充值金额");
        ((TextView) head.findViewById(R.id.balance_bt)).setText("充值游戏");
        ((TextView) head.findViewById(R.id.balance_operation)).setText(R.string.bt_charge_status);
        return head;
    }

    private void requestData() {
        String username = (String) SharedPreUtil.getParam(this, "user_name", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("page", String.valueOf(page));
        // The page size is fixed at 10 for every request.
        params.put("pagesize", String.valueOf(10));

        JSONObject jsonObject = new JSONObject(params);
        L.d("ptb==" + jsonObject.toString());

        OkGo.<String>post(Apis.URL_TBSDK_TTB_BILL)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("平台币余额：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing recharge key throws JSONException, which is only logged,
                            // leaving mList and isLoadMore as they were before the response.
                            JSONArray jsonArrayData = jsonObject.getJSONArray("recharge");
                            List<BillData> list = new ArrayList<>();
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                                BillData data = new Gson().fromJson(jsonObjectData.toString(), BillData.class);
                                list.add(data);
                            }

                            // An empty page ends paging: loadMoreEnd tells the adapter that no
                            // more pages follow. The empty view is set only if no earlier page
                            // produced rows.
                            if (list.size() == 0) {
                                isLoadMore = false;
                                mAdapter.loadMoreEnd(false);
                                // No records at all: show the empty view
                                if (mList.size() == 0) {
                                    mAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                isLoadMore = true;
                                // New rows are appended to mList, and setNewData hands that same
                                // list back so the adapter redraws. For example, pages 1 and 2
                                // with 10 rows each leave 20 rows.
                                mList.addAll(list);
                                if (mList.size() == 0) {
                                    mAdapter.setEmptyView(emptyView);
                                } else {
                                    mAdapter.setNewData(mList);
                                }
                                // Ends the loading footer so that reaching the end again can call
                                // onLoadMoreRequested.
                                mAdapter.loadMoreComplete(); // 关闭加载中...
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mAdapter.setEmptyView(errorView);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the spinner started in
                        // onCreate or by a pull always stops.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Page goes back to 1 and mList is emptied before the request, so first-page rows are not
        // appended after old ones; isLoadMore is left for the response to set.
        page = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        requestData();
    }

    @Override
    public void onLoadMoreRequested() {
        // This guard blocks a second request while one is pending. For example, after page 1 loads
        // with rows the flag is true; a load-more sets it false and asks for page 2, and nothing
        // more is sent until that response arrives.
        if (isLoadMore) {
            isLoadMore = false;
            page++;
            requestData();
        }
    }

    /**
     * Gson target for one element of the recharge array; public field names must match the JSON
     * keys.
     */
    private class BillData implements Serializable {
        public String date; //日期
        public String name; //名称
        public String status; //操作名称
        /**
         * Shown cast to int in convert, so 12.9 appears as 12元.
         */
        public float amount; //金额
        public String orderid;

    }

    private class BalanceAdapter extends BaseQuickAdapter<BillData, BaseViewHolder> {

        public BalanceAdapter(List<BillData> data) {
            super(R.layout.item_balance, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BillData item) {
            helper.itemView.setBackgroundColor(Color.WHITE);
            // Registers ll_item for child clicks, so the OnItemChildClickListener set in onCreate
            // receives taps on the row.
            helper.addOnClickListener(R.id.ll_item);
            helper.setText(R.id.balance_time, item.date)
                    .setText(R.id.balance_money, (int) item.amount + "元")
                    .setText(R.id.balance_bt, item.name)
                    .setText(R.id.balance_operation, item.status);
        }
    }
}
