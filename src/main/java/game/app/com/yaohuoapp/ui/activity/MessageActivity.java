/*
 * Shows a paged list of messages for the stored user name. It loads page 1 on start, appends the
 * next page when the list is scrolled to the bottom while idle, and restarts from page 1 on
 * pull-to-refresh. requestData posts the user name, page and channel values to Apis.URL_MESSAGE.
 * parsingJson appends the returned items to mList and sets isMore, which the scroll listener reads
 * before fetching another page. mList is shared by the parser and MessageAdapter, tapping a row
 * opens MessageDetailsActivity with that item, and StatusViewLayout switches between content,
 * empty and error views.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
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

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.adaptor.DividerItemDecoration;
import game.app.com.yaohuoapp.ui.entity.MessageData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.view.StatusViewLayout;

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

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;

    /**
     * Page number sent as "b": starts at 1, is raised by the scroll listener and is reset to 1 by
     * refresh.
     */
    private int page;
    /**
     * Only grows through parsingJson appends and is emptied only by refresh. The adapter reads it
     * directly, so every change needs a notify.
     */
    private List<MessageData> mList;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recyclerview);

        initView();

        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        ButterKnife.bind(this);
        ShowTitle();
        setTitles(getString(R.string.message_notice));

        page = 1;
        mList = new ArrayList<>();
        // mList is created just above, so the adapter has a list to read from its first layout
        // pass.
        mRecyclerView.setAdapter(mAdapter = new MessageAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(OkGo.getContext(), LinearLayoutManager.VERTICAL));    //添加分割线
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The list is cleared and redrawn first so old rows vanish at once. cancelTag then
                // cancels a page request still in flight, so it is not appended after the reset.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                OkGo.getInstance().cancelTag(MessageActivity.this);
                requestData();
            }
        });

        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The user name is read from preferences on every request, so a refresh picks up a changed
        // login.
        String userName = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("a", userName);
        params.put("b", String.valueOf(page));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        // A map-built JSONObject sends every value as a string, e.g. page 2 goes out as "2".
        JSONObject jsonObject = new JSONObject(params);

        OkGo.post(Apis.URL_MESSAGE)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parsingJson(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // After a failed page load, isMore is still false from the scroll
                        // listener, so no further pages are requested until a successful refresh.
                        mStatusView.showError();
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

    // 解析数据
    private void parsingJson(String json) {
        L.d("消息列表：" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                mStatusView.showContent();
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                // An empty page marks the end. For example, page 3 returning [] sets isMore to
                // false, and later scrolls fetch nothing more.
                isMore = jsonArrayData.length() != 0; // 是否有更多
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    mList.add(new Gson().fromJson(jsonArrayData.getJSONObject(i).toString(), MessageData.class));
                }
                // The empty view appears only when the whole list is empty, so an empty later page
                // keeps the earlier rows showing.
                if (mList.size() == 0) {
                    mStatusView.showEmpty();
                }
            } else {
                // Any code other than 1 shows the error view, even when earlier pages are already
                // listed.
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success, error code or parse exception alike, so the adapter always reflects
        // mList.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts false and becomes true only when a parsed page has at least one item.
     */
    private boolean isMore = false;

    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only a scroll that has come to rest with the bottom visible can trigger a load, not
            // every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && Constants.isVisBottom(recyclerView)) {
                if (isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    isMore = false; // 本页返回前不再请求下一页
                    page++;
                    requestData();

                }
            }
        }
    };

    /**
     * RecyclerView适配器
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> implements View.OnClickListener {

        private OnRecyclerViewItemClickListener onClick;

        void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
            onClick = listener;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message, parent, false);
            // The adapter itself handles clicks for every row and identifies the item through the
            // view's tag.
            v.setOnClickListener(this);
            return new MessageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            MessageData data = mList.get(position);
            // Storing the item on the row view lets onClick pass it on without looking up a
            // position.
            holder.itemView.setTag(data);
            holder.msgTitle.setText(data.getTitle());
            holder.msgContent.setText(data.getContent());
            // create_time is multiplied by 1000L, which makes the product a long. For example,
            // 1500000000 becomes 1500000000000 milliseconds without int overflow before it is
            // formatted as "yyyy-MM-dd".
            String time = Constants.dateToStamp("yyyy-MM-dd", data.getCreate_time() * 1000L);
            holder.msgTime.setText(time);
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onClick(View v) {
            if (onClick != null) {
                // With no listener registered, clicks are ignored.
                onClick.onItemClick(v, v.getTag());
            }
        }
    }

    @Override
    public void onItemClick(View view, Object data) {
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        // The tag is cast back to MessageData and sent as the "data" extra, which
        // MessageDetailsActivity reads with getSerializableExtra.
        intent.putExtra("data", (MessageData) data);
        startActivity(intent);
    }

    /**
     * RecyclerView子项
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
            // Fills the three TextViews through MessageActivity$MessageViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
