/*
 * Shows the logged-in user's notification messages as a paged, swipe-refreshable list and opens
 * MessageDetailsActivity for a tapped message. requestData posts the stored user name and page
 * number, and parsingJson turns each element of "data" into a MessageData appended to mList. The
 * inner MessageAdapter reads mList straight from the activity. isMore, set from whether a page had
 * items, gates the next page when scrolling stops at the bottom, and a swipe resets to page 1.
 * Requests are tagged with this activity.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.entity.MessageData;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.view.StatusViewLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知
 */
public class MessageActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    private int page;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    /**
     * Shared with the inner MessageAdapter through the outer-class field, so appending here and
     * then notifying is all the adapter needs.
     */
    private List<MessageData> mList;
    // 判断列表是否需要加载
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recyclerview);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.message_notice);
        page = 1;
        mList = new ArrayList<>();
        // RecyclerView
        mRecyclerView.setAdapter(mAdapter = new MessageAdapter());
        // Uses the OkGo context rather than the activity for the layout manager and the divider.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(OkGo.getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from page 1 with an empty list, notifying before the new request.
                page = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        // 请求数据
        requestData();
    }

    // RecyclerView ScrollView 监听
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView)) {
                // 列表加载更多
                if (isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // Cleared first so repeated idle events at the bottom can't request the same
                    // page twice. Only a non-empty page sets it again.
                    isMore = false;
                    page++;
                    requestData();
                }
            }
        }
    };


    // 获取消息通知列表
    private void requestData() {
        // Falls back to an empty name when none is stored, and the request is still sent.
        String user_name = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");

        HashMap<String, String> map = new HashMap<>();
        map.put("a", user_name);
        map.put("b", String.valueOf(page));
        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);

        // Body keys: "a" user name, "b" page, plus channel values "x" and "y".
        PostRequest request = OkGo.post(Apis.URL_MESSAGE).tag(this).upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // A success reply is fully handled by parsingJson, including the empty and error
                // views.
                parsingJson(body);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error view replaces any pages already shown, and isMore stays false until a
                // refresh.
                mStatusView.showError();
            }

            @Override
            public void onAfter(String body, Exception e) {
                super.onAfter(body, e);
                // Runs after either outcome and stops the swipe spinner.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Parses one page. On code 1 it shows content, appends every element of "data" as a
     * MessageData, and switches to the empty view only if the whole list is still empty. Any other
     * code shows the error view. A JSONException is only printed.
     */
    private void parsingJson(String body) {
        L.d("消息列表：" + body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.getInt("code") == 1) {
                mStatusView.showContent();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // 判断是否为空 是否需要加载更多
                isMore = jsonArray.length() != 0 ? true : false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is re-serialized to text and read by Gson into a
                    // MessageData.
                    mList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), MessageData.class));
                }
                if (mList.size() == 0) {
                    mStatusView.showEmpty();
                }
            } else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and failure, so rows appended before a parse error are still
        // displayed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, Object o) {
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        // Passed as a Serializable extra, which MessageDetailsActivity reads back with
        // getSerializableExtra.
        intent.putExtra("data", (MessageData) o);
        startActivity(intent);
    }

    /**
     * Row views are bound by ButterKnife in the constructor.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.msg_title)
        TextView msgTitle;
        @BindView(R.id.msg_time)
        TextView msgTime;
        @BindView(R.id.msg_content)
        TextView msgContent;

        MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * All rows share one click listener, and each row's MessageData is stored in its view tag
     * during binding.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> implements View.OnClickListener {

        private OnRecyclerViewItemClickListener onClick;

        void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onClick) {
            this.onClick = onClick;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            // The listener is attached once per created view. The tag is refreshed on every bind,
            // so a recycled view reports its current message.
            v.setOnClickListener(this);
            return new MessageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            MessageData messageData = mList.get(position);
            holder.itemView.setTag(messageData);

            holder.msgTitle.setText(messageData.getTitle());
            holder.msgContent.setText(messageData.getContent());
            // create_time is multiplied by 1000 to get milliseconds, and the long literal keeps
            // the product in long arithmetic. The list shows only the date.
            holder.msgTime.setText(Constants.dateToStamp("yyyy-MM-dd", messageData.getCreate_time() * 1000L));
        }

        @Override
        public int getItemCount() {
            // Returns 0 while mList is still null.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if (onClick != null) {
                onClick.onItemClick(v, v.getTag());
            }
        }
    }
}
