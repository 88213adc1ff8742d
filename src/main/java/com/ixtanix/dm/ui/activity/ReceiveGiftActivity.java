/*
 * Shows the gifts of one game as a paged list and lets a logged-in user claim a gift's code; the
 * game is picked by the "gameId" intent extra. initView binds the views, builds the code dialog
 * and the list, then requests page 1. requestData posts the game id, page and optional user name,
 * and parsingJson appends each returned page to sList, recounts the header totals and switches the
 * status view. Scrolling to the bottom while isMore is set requests the next page. A row's button
 * calls the adapter's requestGift, whose parser puts the code into the dialog, where the copy
 * button puts it on the clipboard.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.view.NumberProgressBar;
import com.ixtanix.dm.view.StatusViewLayout;
import com.github.czy1121.view.RoundButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveGiftActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.gift_icon)
    ImageView mIcon;
    @BindView(R.id.gift_name)
    TextView mName;
    @BindView(R.id.gift_total_receive)
    TextView mTotalReceive;
    @BindView(R.id.gift_can_receive)
    TextView mCanReceive;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.gift_status_view)
    StatusViewLayout mStatusView;
    /**
     * -1 means no game id was passed; initView then skips binding and sends no request.
     */
    private int mGameId = -1;
    /**
     * Every gift from all pages loaded so far, in arrival order; the adapter reads its rows
     * straight from this list.
     */
    private List<GiftData> sList = new ArrayList<>();
    private GiftAdapter sAdapter;
    /**
     * Number of gifts in sList with receive false and remain not zero; it is recounted from
     * scratch after each page.
     */
    private int sCanReceiveSize = 0;
    /**
     * Views inside the claim dialog; the tag on giftCode holds the raw code that the copy button
     * reads.
     */
    private TextView giftName, giftCode;
    private AlertDialog mAlertDialog;
    /**
     * Page number sent as "b"; initView sets it to 1 and each bottom-of-list load adds one.
     */
    private int page;
    /**
     * True when the last page returned at least one gift. The scroll listener clears it before
     * requesting, so only one page load starts until a response sets it again.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_gift);
        initView();
    }

    private void initView() {
        setTitle(R.string.game_details);
        // A missing extra leaves mGameId at -1, and all the setup below is skipped.
        mGameId = getIntent().getIntExtra("gameId", -1);

        if (mGameId != -1) {
            // Binding happens only with a valid id, so the bound view fields stay null otherwise.
            ButterKnife.bind(this);
            String icon = getIntent().getStringExtra("gameIcon");
            String name = getIntent().getStringExtra("gameName");
            GlideManager.getInstance().displayImage(getBaseContext(), icon, mIcon);
            mName.setText(name);
            popupWindowUtil.setTitle(R.string.popup_receive);

            // The dialog is built once and reused for every claimed code; its copy button is
            // routed to this activity's onClick.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_receive_gift, null);
            giftName = (TextView) dialogView.findViewById(R.id.gift_name);
            giftCode = (TextView) dialogView.findViewById(R.id.gift_code);
            dialogView.findViewById(R.id.gift_copy).setOnClickListener(this);
            mAlertDialog = new AlertDialog.Builder(this).setView(dialogView).create();

            mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), DividerItemDecoration.VERTICAL));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(sAdapter = new GiftAdapter());
            mRecyclerView.addOnScrollListener(mOnScrollListener);

            // page must be set before requestData, which sends it.
            page = 1;
            requestData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_copy:

                if (giftCode.getTag() == null) {
                    T.showToast(getBaseContext(), R.string.copy_failure);
                }

                // The tag holds the bare code, while the text shows it inside a formatted string,
                // so the tag is what gets copied.
                String data = giftCode.getTag().toString();
                if (!TextUtils.isEmpty(giftCode.getTag().toString())) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", data);
                    clipboardManager.setPrimaryClip(clipData);
                    T.showToast(getBaseContext(), R.string.copy_successful);
                    // The dialog closes only after a non-empty code has been copied.
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        // Keys a, b and c carry the game id, the page and the user name; c is left out when no
        // user name is stored.
        map.put("a", String.valueOf(mGameId));
        map.put("b", String.valueOf(page));

        String userName = (String) SharedPreUtil.getParam(getBaseContext(),
                "user_name", "");
        if (!TextUtils.isEmpty(userName)) {
            map.put("c", userName);
        }

        map.put("x", Constants.CHANNEL_X);
        map.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(map);
        // tag(this) lets onDestroy cancel this request.
        OkGo.post(Apis.URL_GAME_GIFT).tag(this).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parsingJson(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any network failure shows the error view, even when earlier pages are
                        // already on screen.
                        mStatusView.showError();
                    }
                });
    }

    private void parsingJson(String s) {
        L.d("领取礼包：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getJSONArray throws when "data" is missing or is not an array, which goes to the
            // catch; this runs before "code" is checked.
            JSONArray array = jsonObject.getJSONArray("data");
            // An empty page marks the end: if page 3 returns [], isMore becomes false and
            // scrolling stops requesting.
            isMore = array.length() != 0;
            if (jsonObject.getInt("code") == 1) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is parsed by Gson into a GiftData and appended, so earlier
                    // pages stay in sList.
                    sList.add(new Gson().fromJson(array.get(i).toString(), GiftData.class));
                }
                // The total counts every gift loaded so far, not only this page.
                mTotalReceive.setText(getString(R.string.gift_total_receive, sList.size()));
                // recount over the whole list, which already holds the earlier pages
                sCanReceiveSize = 0;
                for (GiftData g : sList) {
                    // Example: gifts (receive false, remain 5), (true, 3) and (false, 0) give a
                    // count of 1.
                    if (!g.isReceive() && g.getRemain() != 0) {
                        sCanReceiveSize++;
                    }
                }

                if (sCanReceiveSize == 0) {
                    mCanReceive.setText(R.string.temporarily_no_gift_bag);
                } else {
                    mCanReceive.setText(getString(R.string.gift_can_receive, sCanReceiveSize));
                }

                isMore = array.length() != 0;
                // An empty list after appending means no page has returned a gift, so the empty
                // view is shown.
                if (sList.size() == 0) {
                    mStatusView.showEmpty();
                } else {
                    mStatusView.showContent();
                }
                sAdapter.notifyDataSetChanged();
            } else {
                // On a code other than 1, or on a parse error below, the error view replaces the
                // screen only when nothing has loaded, so rows already shown stay visible.
                if (sList.size() == 0) {
                    mStatusView.showError();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (sList.size() == 0) {
                mStatusView.showError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, both list pages and gift claims.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * RecyclerView 滚动到底部监听
     */
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        //屏幕自己停下时回掉
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The check runs only when scrolling stops, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    // Clearing isMore first blocks further requests until parsingJson sets it from
                    // the new page's size; if this request fails, isMore stays false and no more
                    // pages are requested.
                    isMore = false;
                    page++;
                    requestData();
                }
            }
        }

        //滑动是回调
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    private class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_gift,
                    parent, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            // Row positions map one to one onto sList indexes.
            final GiftData data = sList.get(position);
            holder.mName.setText(data.getTitle());
            holder.mContent.setText(data.getContent());
            // The bar's maximum is the gift's total and its progress is the remaining count, so
            // total 100 with remain 40 shows 40 of 100.
            holder.mProgressBar.setMax(data.getTotal());
            holder.mProgressBar.setProgress(data.getRemain());
            // 剩余
            if (data.getRemain() == 0) {
                holder.mReceive.setText(R.string.gift_has_overdue);
            } else {
                if (data.isReceive()) {
                    holder.mReceive.setText(R.string.gift_has_change);
                } else {
                    holder.mReceive.setText(R.string.gift_change);
                }
            }
            // A new listener on each bind captures this row's data, so a recycled holder claims
            // the gift it now shows.
            holder.mReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the title is set here; the code is filled in later, when the response
                    // to requestGift arrives.
                    if (BaseApplication.isLogin) {
                        giftName.setText(data.getTitle());
                        String userName = (String)
                                SharedPreUtil.getParam(getBaseContext(), "user_name", "");
                        requestGift(userName, data.getId());
                    } else {
                        T.showToast(getBaseContext(), R.string.please_login);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return sList == null ? 0 : sList.size();
        }

        /**
         * The shared popup stays up while the request runs; onAfter dismisses it after both
         * success and failure.
         */
        private void requestGift(String user, int id) {
            popupWindowUtil.showPopupWindow();
            HashMap<String, String> object = new HashMap<>();
            // Here a is the gift id and b the user name, unlike the list request, where a is the
            // game id.
            object.put("a", String.valueOf(id));
            object.put("b", user);
            object.put("x", Constants.CHANNEL_X);
            object.put("y", Constants.CHANNEL_Y);

            JSONObject jsonObject = new JSONObject(object);
            OkGo.post(Apis.URL_RECEIVE_CODE).tag(ReceiveGiftActivity.this)
                    .upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    parsingJson(s);
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    popupWindowUtil.dismissPopupWindow();
                }
            });
        }

        /**
         * The response's "data" is the code string itself. A dialog that is already showing is
         * dismissed and then reopened with the new code, so claiming again replaces the old code.
         */
        private void parsingJson(String s) {
            L.d("领取礼包码：" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    String gift = jsonObject.getString("data");
                    giftCode.setTag(gift);
                    giftCode.setText(getString(R.string.conversion_code, gift));
                    mAlertDialog.show();
                } else {
                    // Any code other than 1 shows the response's "msg" as a toast, and no dialog
                    // opens.
                    T.showToast(getBaseContext(), jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one row's views; ButterKnife fills the four fields from itemView through the binding
     * class.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_gift_name)
        TextView mName;
        @BindView(R.id.item_gift_progress_bar)
        NumberProgressBar mProgressBar;
        @BindView(R.id.item_gift_content)
        TextView mContent;
        @BindView(R.id.item_gift_receive)
        RoundButton mReceive;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Gson fills these fields by matching JSON keys to the field names; remain and receive drive
     * the row button and the header counts.
     */
    private class GiftData {

        private int id;
        private String title;
        private String content;
        private String endtime;
        private int total;
        private int remain;
        private boolean receive;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }
    }
}
