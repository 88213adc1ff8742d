/*
 * Shows the user's billing records in a paged list with pull-to-refresh and load-more, using the
 * same page, isLoadMore and mList bookkeeping as BalanceActivity. requestData posts the username,
 * the page number and two Constants values to Apis.URL_ORDERLIST. When the response code is 1,
 * Gson turns the data array into BillingData rows, which are appended to mList. Each row shows a
 * date, a game name, amounts, a discount and a status, with part of the status in red. Tapping the
 * empty view or the error view reloads from page 1, and onAfter stops the refresh spinner after
 * every request.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.Constants;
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
 * 账单信息
 */
@Deprecated
public class BillingActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BillingAdapter mAdapter;
    /**
     * Page number for the next request: it starts at 1, onRefresh resets it and
     * onLoadMoreRequested increases it.
     */
    private int page = 1;
    private View mErrorView, mEmptyView;
    /**
     * Cleared before each load-more request so repeated triggers do nothing until a page with rows
     * arrives.
     */
    private boolean isLoadMore = true;
    private List<BillingData> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recycler);
        setTitle(R.string.billing_info);
        ButterKnife.bind(this);
        // Shows the spinner for the first request, started at the end of onCreate; onAfter turns
        // it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Inflated with attachToRoot false, so it takes the parent's layout params without being
        // added to the view tree; the adapter shows it later.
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
        mRecyclerView.setAdapter(mAdapter = new BillingAdapter(mList));
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this);
        requestData();
    }

    private void requestData() {
        String username = (String) SharedPreUtil.getParam(this, "user_name", "");
        HashMap<String, String> params = new HashMap<>();
        // The username goes under key a and the page number under key b, while x and y carry
        // Constants.CHANNEL_X and Constants.CHANNEL_Y. No page size is sent.
        params.put("a", username);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);

        JSONObject jsonParam = new JSONObject(params);
        OkGo.post(Apis.URL_ORDERLIST)
                .tag(this)
                .upJson(jsonParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String bean, Call call, Response response) {
                        L.d("账单信息：" + bean);
                        try {
                            JSONObject json = new JSONObject(bean);
                            // data is read before code is checked, so a response without a data
                            // array throws JSONException and shows the error view, whatever its
                            // code.
                            JSONArray data = json.getJSONArray("data");
                            int code = json.getInt("code");
                            // Only code 1 counts as success; any other code goes to the else
                            // branch.
                            if (code == 1) {
                                List<BillingData> list = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    list.add(new Gson().fromJson(obj.toString(), BillingData.class));
                                }

                                // An empty page stops paging: isLoadMore stays false and
                                // loadMoreEnd marks that no pages remain.
                                if (list.size() == 0) {
                                    isLoadMore = false;
                                    mAdapter.loadMoreEnd(false);

                                } else {
                                    isLoadMore = true;
                                    // New rows are appended to the earlier pages; only onRefresh
                                    // clears mList.
                                    mList.addAll(list);
                                    if (mList.size() == 0) {
                                        mAdapter.setEmptyView(mEmptyView);

                                    } else {
                                        mAdapter.setNewData(mList);
                                        // loadMoreComplete is called only here, after the appended
                                        // rows have been set.
                                        mAdapter.loadMoreComplete();
                                    }
                                }

                            } else {
                                mAdapter.setEmptyView(mErrorView);
                            }
                            mAdapter.setEmptyView(mEmptyView);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing key shows the error view, and tapping it
                            // reloads from page 1.
                            mAdapter.setEmptyView(mErrorView);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network failure the error view is set.
                        mAdapter.setEmptyView(mErrorView);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after success and after error, so the spinner stops in both
                        // cases.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Clears the rows and notifies the adapter before asking again for page 1; isLoadMore
        // becomes true again only when that page returns rows.
        page = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        requestData();
    }

    private class BillingAdapter extends BaseQuickAdapter<BillingData, BaseViewHolder> {

        /**
         * Formats the discount in the default locale's style, for example "8.5" in an English
         * locale.
         */
        final NumberFormat mNumberFormat = NumberFormat.getNumberInstance();

        public BillingAdapter(List<BillingData> data) {
            super(R.layout.item_billing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BillingData bill) {
            // create_time is in seconds; multiplying by 1000 gives the milliseconds passed to
            // Constants.dateToStamp with the pattern yyyy-MM-dd.
            long time = bill.getCreate_time();
            String dateTime = Constants.dateToStamp("yyyy-MM-dd", time * 1000);
            // A null rate shows "10.0". Otherwise rate is parsed from its string form and
            // multiplied by 10, so 0.85 shows as 8.5 and 0.9 as 9. A status of 0 shows the failure
            // text and any other value the success text.
            helper.setText(R.id.billing_date, getString(R.string.date, dateTime))
                    .setText(R.id.billing_name, getString(R.string.billing_game_name, bill.getGamename()))
                    .setText(R.id.billing_money, getString(R.string.game_money, bill.getGm_currency_amount()))
                    .setText(R.id.balance_discount, getString(R.string.discount, bill.getRate() == null ?
                            "10.0" : mNumberFormat.format(Double.parseDouble(bill.getRate().toString()) * 10)))
                    .setText(R.id.billing_amount, getString(R.string.amount, bill.getReality_amount()))
                    .setText(R.id.billing_status, getString(R.string.recharge_status, bill.getStatus() == 0 ?
                            getString(R.string.failure) : getString(R.string.successful)))
                    ;

            TextView payStatus = helper.getView(R.id.billing_status);
            // Copies the status text that was just set, so a colored span can be laid over it.
            SpannableStringBuilder builder = new SpannableStringBuilder(payStatus.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // Only the characters from index 5 to the end of the formatted status text turn red;
            // the first five keep their default color.
            builder.setSpan(redSpan, 5, payStatus.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payStatus.setText(builder);
        }
    }

    /**
     * Field names match the JSON keys of each data entry, and Gson sets the private fields
     * directly, so the setters are not needed for parsing.
     */
    private class BillingData implements Serializable {
        private long create_time;
        private String gm_currency_amount;
        /**
         * Declared as Object so that both a numeric and a string rate parse; convert reads it
         * through toString, giving "0.85" in either case.
         */
        private Object rate;
        private String reality_amount;
        private int status;
        private String gamename;

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getGm_currency_amount() {
            return gm_currency_amount;
        }

        public void setGm_currency_amount(String gm_currency_amount) {
            this.gm_currency_amount = gm_currency_amount;
        }

        public Object getRate() {
            return rate;
        }

        public void setRate(Object rate) {
            this.rate = rate;
        }

        public String getReality_amount() {
            return reality_amount;
        }

        public void setReality_amount(String reality_amount) {
            this.reality_amount = reality_amount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }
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
