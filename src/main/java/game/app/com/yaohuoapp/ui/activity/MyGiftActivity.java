/*
 * Shows the signed-in user's claimed gift packages in a pull-to-refresh, paged list. onCreate
 * wires the status view, refresh listener, adapter and scroll listener, then requestData posts the
 * username and current page, and parsingJson appends each returned item to sList, which the
 * adapter reads directly. page, sList and isMore are shared state: a refresh resets page to 1 and
 * empties sList, and reaching the bottom of the list advances page only while the last reply was
 * non-empty. Tapping an item's code button fills one shared dialog whose copy button puts the raw
 * code on the clipboard.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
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

import com.github.czy1121.view.RoundButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.adaptor.DividerItemDecoration;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * <li>文件说明：礼包领取记录</li>
 * </ul>
 */
public class MyGiftActivity extends BaseActivity {
    /**
     * One-based page number sent under "b"; the scroll listener increments it and a refresh resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Backing list for the adapter; replies are appended, so it accumulates pages until a refresh
     * clears it.
     */
    private List<GiftData> sList = new ArrayList<>();
    private GiftAdapter sAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    /**
     * True when the latest reply carried at least one item; it gates the load-more request, so an
     * empty page stops further paging.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recyclerview);
        ShowTitle();
        setTitles(getString(R.string.gift_my));
        ButterKnife.bind(this);
        // The loading state stays until the first reply switches it to content, empty or error;
        // retry reissues the request for the current page.
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters: page is reset and the list emptied and redrawn before requesting,
                // so the adapter never holds positions for items that are gone and the page-1
                // reply starts from a clean list.
                page = 1;
                sList.clear();
                sAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        // The adapter is assigned here, before requestData, because the reply handler calls
        // sAdapter.notifyDataSetChanged.
        mRecyclerView.setAdapter(sAdapter = new GiftAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(OkGo.getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        requestData();
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page loads only once scrolling has stopped at the bottom and the previous
            // reply was non-empty; e.g. page 1 returns 10 items, the user reaches the bottom, page
            // becomes 2, and if that reply is empty isMore turns false and no page 3 is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && Constants.isVisBottom(recyclerView) && isMore) {
                L.d("滑倒底部了 开始请求下一页");
                page++;
                requestData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private void requestData() {
        // The saved username, or an empty string when none is stored, is sent as "a" together with
        // the page and the two channel constants.
        String username = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
        Map<String, String> params = new HashMap<>();
        params.put("a", username);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_MY_GIFT).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mStatusView.showError();
            }
        });
    }


    //解析礼包
    private void parsingJson(String latestResult) {
        L.d("获取用户已领礼包：" + latestResult);
        try {
            // Only code 1 counts as success; any other code shows the error state, while a JSON
            // parse failure is only logged and leaves the status view as it was.
            JSONObject jsonObject = new JSONObject(latestResult);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                // An empty data array marks the end of paging.
                isMore = jsonArrayData.length() != 0;
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    // Each item is turned into a GiftData by Gson, matching JSON keys to field
                    // names, and appended after the items already shown.
                    sList.add(new Gson().fromJson(jsonArrayData.getJSONObject(i).toString(), GiftData.class));
                }
                // The empty state appears only when no page so far has produced any item; an empty
                // later page keeps the existing content.
                if (sList.size() == 0) {
                    mStatusView.showEmpty();
                } else {
                    mStatusView.showContent();
                }
            } else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including a parse failure, so the list is redrawn from whatever
        // sList now holds.
        sAdapter.notifyDataSetChanged();
    }

    /**
     * One dialog is built once and reused for every item: each tap refills its name and code, and
     * the adapter itself handles the dialog's copy button.
     */
    private class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> implements View.OnClickListener {
        private TextView giftName, giftCode;
        private AlertDialog mAlertDialog;

        GiftAdapter() {
            View view = getLayoutInflater().inflate(R.layout.dialog_receive_gift, null);
            giftName = view.findViewById(R.id.gift_name);
            giftCode = view.findViewById(R.id.gift_code);
            view.findViewById(R.id.gift_copy).setOnClickListener(this);
            mAlertDialog = new AlertDialog.Builder(MyGiftActivity.this).setView(view).create();
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            final GiftData data = sList.get(position);
            GlideManager.getInstance().displayImage(getBaseContext(), data.getIcon(), holder.icon);
            holder.title.setText(data.getTitle());
            holder.content.setText(getString(R.string.gift_details, data.getContent()));
            holder.conversionCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An open dialog is dismissed first so it is refilled and shown fresh for the
                    // tapped item.
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    giftName.setText(data.getTitle());
                    // The raw code goes into the tag while the text shows it inside a formatted
                    // label, so the copy button copies only the code.
                    giftCode.setTag(data.getCode());
                    giftCode.setText(getString(R.string.conversion_code, data.getCode()));
                    mAlertDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return sList == null ? 0 : sList.size();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gift_copy:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Reads the tag set by the most recently tapped item's code button.
                    ClipData clipData = ClipData.newPlainText("Label", giftCode.getTag().toString());
                    cmb.setPrimaryClip(clipData);
                    T.showToast(getBaseContext(), R.string.copy_successful);
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    break;
            }
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_icon)
        ImageView icon;
        @BindView(R.id.gift_title)
        TextView title;
        @BindView(R.id.gift_content)
        TextView content;
        @BindView(R.id.gift_conversion_code)
        RoundButton conversionCode;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Filled by Gson from each "data" item, with JSON keys matching these field names; only icon,
     * title, content and code are displayed.
     */
    private class GiftData implements Serializable {

        private String code;
        private int appid;
        private String title;
        private String content;
        private long starttime;
        private long endtime;
        private String icon;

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
}
