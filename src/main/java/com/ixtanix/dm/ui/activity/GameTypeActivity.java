/*
 * Lists game categories fetched from Apis.URL_GAME_TYPE, with a local "all" row kept at index 0
 * under id -1. requestData posts the channel x and y values as JSON, parsingJson appends the
 * parsed GameTypeData rows to mList and updates the status view, and TypeAdapter renders mList.
 * Clicks are passed back to onItemClick with the row's data taken from the item view's tag.
 * Pull-to-refresh resets the list to the single "all" row before requesting again, so fetched rows
 * are appended after it rather than duplicated.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.view.StatusViewLayout;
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
 * 游戏分类栏目
 */
public class GameTypeActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;

    private List<GameTypeData> mList;

    private TypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swipe_recyclerview);
        setTitle(R.string.game_type);
        ButterKnife.bind(this);
        mList = new ArrayList<>();
        // Id -1 is the marker onItemClick checks to open the all-games tab instead of a category
        // list.
        mList.add(0, new GameTypeData(-1, getString(R.string.all), null));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is reset and redrawn before the request, so old rows are not shown and
                // the new results are appended after the "all" row.
                mList.clear();
                mList.add(0, new GameTypeData(-1, getString(R.string.all), null));
                mAdapter.notifyDataSetChanged();
                requestData();
            }
        });
        mStatusView.showLoading();
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry requests again without clearing mList, so it appends to whatever the list
                // already holds.
                requestData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(OkGo.getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(OkGo.getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter = new TypeAdapter());
        mAdapter.setOnRecyclerViewItemClickListener(this);
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // The request is tagged with this activity so OkGo can cancel it by that tag.
        OkGo.post(Apis.URL_GAME_TYPE)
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
                        mStatusView.showError();
                    }

                    // onAfter runs after both success and error, so the refresh spinner stops
                    // either way.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });
    }

    private void parsingJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only a "code" of 1 counts as success. A missing key or malformed JSON throws
            // JSONException, which is only printed, so the status view keeps its previous state,
            // but the adapter is still notified below.
            if (jsonObject.getInt("code") == 1) {
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    // Each array element is turned back into a string and mapped by Gson onto
                    // GameTypeData's id, typename and img fields.
                    mList.add(new Gson().fromJson(jsonArrayData.getJSONObject(i).toString(), GameTypeData.class));
                }
                if (mList.size() == 0) {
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
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, Object data) {
        GameTypeData gameTypeData = (GameTypeData) data;
        Intent intent;
        // Id -1 opens TablayoutActivity at index 4; any other id opens GameTypeListActivity with
        // that id and the type name as the title.
        if (gameTypeData.getId() == -1) {
            intent = new Intent(this, TablayoutActivity.class);
            intent.putExtra("index", 4);
        } else {
            intent = new Intent(this, GameTypeListActivity.class);
            intent.putExtra("typeId", gameTypeData.getId());
            intent.putExtra("title", gameTypeData.getTypename());
        }
        startActivity(intent);
    }

    /**
     * One adapter instance is the click listener for every row; it reads the row's data from the
     * tag set in onBindViewHolder, so a recycled view reports the data it currently shows.
     */
    private class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder> implements View.OnClickListener {
        private OnRecyclerViewItemClickListener onClick;

        void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onClick) {
            this.onClick = onClick;
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_textview, parent, false);
            view.setOnClickListener(this);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            GameTypeData data = mList.get(position);
            holder.itemView.setTag(data);
            // The "all" row has no image of its own. When there are more than two rows it borrows
            // the image of the first real category at index 1; otherwise it shows the launcher
            // icon. For example, [all, A] shows the launcher icon and [all, A, B] shows A's image.
            if (position == 0) {
                if (mList.size() > 2) {
                    GlideManager.getInstance().displayImage(OkGo.getContext(), mList.get(1).getImg(), holder.mTypeImg);
                } else {
                    GlideManager.getInstance().displayImage(OkGo.getContext(), R.mipmap.ic_launcher, holder.mTypeImg);
                }
            } else {
                GlideManager.getInstance().displayImage(OkGo.getContext(), data.getImg(), holder.mTypeImg);
            }
            holder.mTypeText.setText(data.getTypename());
        }

        @Override
        public int getItemCount() {
            // mList is set in onCreate before the adapter is attached, and the null check covers
            // any call made before that.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onClick(View view) {
            if (onClick != null) {
                onClick.onItemClick(view, view.getTag());
            }
        }
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_type_img)
        ImageView mTypeImg;
        @BindView(R.id.item_type_text)
        TextView mTypeText;

        TypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One category row, filled by Gson from the server's JSON or created locally for the "all"
     * entry.
     */
    private class GameTypeData implements Serializable {
        private int id;
        private String typename;
        private String img;

        public GameTypeData(int id, String typename, String img) {
            this.id = id;
            this.typename = typename;
            this.img = img;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
