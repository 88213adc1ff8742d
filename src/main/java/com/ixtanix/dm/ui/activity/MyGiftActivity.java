/*
 * Shows the user's gifts in a paged list and lets the user view and copy each gift's code.
 * onCreate sets up the status view, pull-to-refresh and scroll listener, then calls requestData
 * for page 1. requestData posts the stored user name, the page number and two channel constants as
 * JSON, and parsingJson appends the returned items to sList and switches the status view. The
 * shared page and isMore fields drive paging. GiftAdapter renders sList and owns one reusable
 * dialog that shows the tapped gift's code and copies it to the clipboard.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.view.StatusViewLayout;
import com.github.czy1121.view.RoundButton;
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
 * My gift page
 */

public class MyGiftActivity extends BaseActivity {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view) StatusViewLayout mStatusView;

    /**
     * Page sent with each request: starts at 1, goes back to 1 on refresh, and only the scroll
     * listener increments it.
     */
    private int page = 1;
    /**
     * Holds the rows of every page loaded since the last refresh. GiftAdapter reads it directly,
     * so each change needs a notifyDataSetChanged call.
     */
    private List<GiftData> sList = new ArrayList<>();
    /**
     * Set only when the last successful response held at least one item. The scroll listener
     * clears it as it sends the next request, so one stop at the bottom sends one request.
     */
    private boolean  isMore = false;
    private GiftAdapter sAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recyclerview);
        setTitle(R.string.gift_my);
        ButterKnife.bind(this);

        // The loading view stays until the first response. Retry asks for the current page again
        // without resetting page or sList.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: page goes back to 1 and the list is emptied and redrawn
                // before the request, so first-page rows are not appended after old ones.
                page = 1;
                sList.clear();
                sAdapter.notifyDataSetChanged();
                requestData();
            }
        });

        // The adapter is created before the first requestData, because parsingJson calls
        // sAdapter.notifyDataSetChanged.
        mRecyclerView.setAdapter(sAdapter = new GiftAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(OkGo.getContext(),
                DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        requestData();
    }

    private void requestData(){
        // Defaults to an empty string when no user name is stored; the request is still sent with
        // it.
        String userName = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("a", userName);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(Apis.URL_MY_GIFT)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Success here only means an HTTP response arrived; the body's own code
                        // field decides between content and error in parsingJson.
                        parsingJson(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mStatusView.showError();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void parsingJson(String json){
        L.d("获取用户已领礼包："+json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A code of 1 means success. Any other value shows the error view and leaves sList as
            // it was.
            if (jsonObject.getInt("code") == 1){
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                // An empty data array turns off further paging. For example, if page 3 returns [],
                // isMore stays false and scrolling sends nothing more until a refresh.
                isMore = jsonArrayData.length() != 0;
                for(int i = 0; i < jsonArrayData.length(); i++){
                    String data = jsonArrayData.getJSONObject(i).toString();
                    // Each element is turned back into a string and parsed by Gson into a
                    // GiftData, with fields matched by name.
                    sList.add(new Gson().fromJson(data, GiftData.class));
                }
                // The empty view shows only when no page so far has produced rows; an empty later
                // page keeps the rows already shown.
                if (sList.size() == 0){
                    mStatusView.showEmpty();
                }else {
                    mStatusView.showContent();
                }
            }else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the status view keeps its current state, e.g.
            // loading on the first page.
            e.printStackTrace();
        }

        // This runs even after a parse failure, so the list redraws with any rows added before the
        // exception.
        sAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the rows of sList and also handles the copy button of its single shared dialog,
     * which is why it implements the click listener itself.
     */
    private class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder>
            implements View.OnClickListener {

        /**
         * The dialog and its two text views are built once in the constructor and refilled on each
         * tap.
         */
        private AlertDialog mAlertDialog;
        private TextView giftName;
        private TextView giftCode;

        GiftAdapter() {
            // Inflated with no parent because the dialog receives the view through setView.
            View giftShow = getLayoutInflater().inflate(R.layout.dialog_gift_show, null);
            giftName = giftShow.findViewById(R.id.gift_name);
            giftCode = giftShow.findViewById(R.id.gift_code);
            giftShow.findViewById(R.id.gift_copy).setOnClickListener(this);

            mAlertDialog = new AlertDialog.Builder(MyGiftActivity.this)
                    .setView(giftShow)
                    .create();
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gift, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            final GiftData data = sList.get(position);
            GlideManager.getInstance().displayImage(getBaseContext(), data.getIcon(), holder.icon);
            holder.title.setText(data.getTitle());
            holder.content.setText(getString(R.string.gift_details, data.getContent()));
            // A new listener is set on each bind, so the tap uses the data of the gift now shown
            // at this position.
            holder.conversionCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the dialog is still open, it is closed before its views are refilled and
                    // shown again.
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    giftName.setText(data.getTitle());
                    // The raw code goes in the tag because the visible text is the formatted
                    // conversion_code string; the copy handler reads the tag so only the code goes
                    // to the clipboard.
                    giftCode.setTag(data.getCode());
                    giftCode.setText(getString(R.string.conversion_code, data.getCode()));
                    mAlertDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return sList == null ? 0 : sList.size();
        }

        @Override
        public void onClick(View v) {
            // Only the dialog's copy button is registered with this listener; other ids fall
            // through with no action.
            switch (v.getId()) {
                case R.id.gift_copy:
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Reads the tag set by the most recent row tap, so the copied code belongs to
                    // the gift shown in the dialog.
                    ClipData clipData = ClipData.newPlainText("Label", giftCode.getTag().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    T.showToast(getBaseContext(), R.string.copy_successful);
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Gson target for one element of the response's data array; field names must match the JSON
     * keys.
     */
    private class GiftData implements Serializable{

        private String  code; //code
        private int appid; //app id
        private String  title; //名称
        private String  content; //说明
        private long  starttime; //开始时间
        private long  endtime; //结束时间
        private String icon; //图标

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * The fields are filled by MyGiftActivity$GiftViewHolder_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.gift_icon) ImageView icon; //图标
        @BindView(R.id.gift_title) TextView title; //标题
        @BindView(R.id.gift_content) TextView content; //说明
        @BindView(R.id.gift_conversion_code) RoundButton conversionCode; //兑换码

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    final RecyclerView.OnScrollListener mOnScrollListener =  new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page loads only when scrolling has stopped, Constants.isVisBottom reports
            // the bottom and the last page was non-empty. For example, after page 2 returns rows,
            // stopping at the bottom clears isMore, sets page to 3 and sends one request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView) && isMore){
                L.d("滑倒底部了 开始请求下一页");
                isMore = false;
                page++;
                requestData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
