/*
 * Lists a game's gift packs page by page and lets a logged-in user claim a code for one.
 * requestData posts the game id and page to Apis.URL_GAME_GIFT, the fragment's parsingJson appends
 * GiftData items to sList, and GiftAdapter renders them; stopping at the bottom while isMore is
 * true loads the next page. Tapping a row's button posts the gift id and stored user name to
 * Apis.URL_RECEIVE_CODE, and the adapter's own parsingJson puts the returned code into one
 * reusable dialog, from which it can be copied or a download started. All requests are tagged with
 * the fragment and cancelled in onDestroyView.
 */
package com.ixtanix.dm.ui.fragment;

import com.ixtanix.dm.Api.Apis;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseApplication;
import com.ixtanix.dm.ui.activity.GameDetailsActivity2;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.PopupWindowUtil;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.view.NumberProgressBar;
import com.github.czy1121.view.RoundButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Re-read from the "data" argument on every requestData call.
     */
    GameDetailsModel sGameDetailsData;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mRecyclerView;

    private GiftAdapter sAdapter;
    /**
     * Sent as the game id when no "data" argument is present.
     */
    private int mGameId = -1;
    /**
     * Backing list read by GiftAdapter; pages are appended to it and it is never cleared here.
     */
    private List<GiftData> sList = new ArrayList();
    private int sCanReceiveSize = 0;
    /**
     * Page number sent as "b"; starts at 1 and is incremented before each next-page request.
     */
    private int page;
    private boolean isMore = false;
    protected PopupWindowUtil popupWindowUtil;

    private AlertDialog mAlertDialog;
    /**
     * Views of the claim dialog; giftCode also carries the raw code in its tag for copying.
     */
    private TextView giftName, giftCode, tvClose, tvDownLoad;
    private DownloadManager mDownloadManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_gift_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //初始化基本适配器属性
        mRecyclerView.setAdapter(sAdapter = new GiftAdapter());
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        popupWindowUtil = new PopupWindowUtil(getActivity());
        popupWindowUtil.setTitle(R.string.popup_receive);

        // The dialog view is inflated once and reused for every claim; its three buttons route to
        // onClick below.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_receive_gift, null);
        giftName = (TextView) dialogView.findViewById(R.id.gift_name);
        giftCode = (TextView) dialogView.findViewById(R.id.gift_code);
        dialogView.findViewById(R.id.tv_close).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_game_download).setOnClickListener(this);
        dialogView.findViewById(R.id.gift_copy).setOnClickListener(this);

        mAlertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();

        mDownloadManager = DownloadService.getDownloadManager();

        page = 1;
        //第一次加载数据调用服务
        requestData();

    }

    private void requestData() {
        sGameDetailsData = (GameDetailsModel) getArguments().getSerializable("data");
        if (sGameDetailsData != null)
            mGameId = sGameDetailsData.getAppid();

        HashMap<String, String> params = new HashMap<>();
        // a is the game id (-1 without the argument), b the page.
        params.put("a", String.valueOf(mGameId));
        params.put("b", String.valueOf(page));
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<String>post(Apis.URL_GAME_GIFT).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures change no screen state, and a failed next page leaves isMore false, so
                // scrolling no longer loads more.
                super.onError(call, response, e);
            }
        });
    }

    private void parsingJson(String s) {
        L.d("领取礼包：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            // isMore is set before code is checked, so any non-empty data array allows another
            // page even when code isn't 1; the data array is also read first, so a response
            // without it only logs the exception.
            isMore = jsonArrayData.length() != 0;
            if (jsonObject.getInt("code") == 1) {
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    sList.add(new Gson().fromJson(jsonArrayData.get(i).toString(), GiftData.class));
                }
                isMore = jsonArrayData.length() != 0;
                sAdapter.notifyDataSetChanged();
            } else {
                if (sList.size() == 0) {

                } else {

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * RecyclerView滑动监听，无限滑动的核心代码
     */
    final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                // Clearing isMore first keeps repeated idle events at the bottom from sending a
                // second request before this page returns.
                if (Constants.isVisBottom(recyclerView) && isMore) {
                    L.d("滑倒底部了 开始请求下一页");
                    isMore = false;
                    page++;
                    requestData();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                mAlertDialog.dismiss();
                return;
            case R.id.tv_game_download:
                mAlertDialog.dismiss();
                Toast.makeText(getActivity(), "开始下载", Toast.LENGTH_LONG).show();
                // Requires the host activity to be GameDetailsActivity2; any other host makes this
                // cast throw ClassCastException.
                GameDetailsActivity2 gameDetailsActivity2 = (GameDetailsActivity2) getActivity();
                gameDetailsActivity2.downLoad();
                break;
            case R.id.gift_copy:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // Copies the raw code stored in the tag by the adapter's parsingJson, not the
                // formatted text shown in giftCode.
                cm.setText(giftCode.getTag().toString());
                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                mAlertDialog.dismiss();
                break;

        }
    }


    /**
     * Its fields are filled by ButterKnife.bind through
     * GiftListFragment$GiftViewHolder_ViewBinding.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_gift_name)
        TextView mName;
        @BindView(R.id.item_gift_content)
        TextView mContent;
        @BindView(R.id.item_gift_receive)
        RoundButton mReceive;
        @BindView(R.id.item_gift_progress_bar)
        NumberProgressBar mProgressBar;

        GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {
        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_gift, parent, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            // Every bind reassigns the texts and the click listener, so a recycled holder reflects
            // the item at this position.
            final GiftData data = sList.get(position);
            holder.mName.setText(data.getTitle());
            holder.mContent.setText(data.getContent());
            holder.mProgressBar.setMax(data.getTotal());
            holder.mProgressBar.setProgress(data.getRemain());
            // The cast to double avoids integer division; when remain is above 85% of total the
            // bar shows 70 to 85 percent of total instead: nextInt(85) gives 0..84 and % 16 maps
            // that to 0..15. For total 200 and remain 190 the ratio is 0.95, so progress becomes
            // 200 * (70 + k) / 100, between 140 and 170. With total 0 the ratio is Infinity or NaN
            // rather than an exception.
            if ((double) data.getRemain() / data.getTotal() > 0.85) {
                Random random = new Random();
                holder.mProgressBar.setProgress(data.getTotal() * (70 + random.nextInt(85) % 16) / 100);
            }
            // Order matters: a gift with nothing remaining shows the overdue label even if the
            // user has already claimed it.
            if (data.getRemain() == 0) {
                holder.mReceive.setText(R.string.gift_has_overdue);
            } else if (data.isReceive()) {
                holder.mReceive.setText(R.string.gift_has_change);
            } else {
                holder.mReceive.setText(R.string.gift_change);
            }

            holder.mReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // giftName is filled before the request so the dialog shows this gift's title
                    // when the code arrives; the user name falls back to an empty string if none
                    // is stored.
                    if (BaseApplication.isLogin) {
                        giftName.setText(data.getTitle());
                        String username =(String) SharedPreUtil.getParam(getActivity(), "user_name", "");
                        requestGift(username, data.getId());
                    } else {
                        T.showToast(getActivity(), R.string.please_login);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return sList == null ? 0 : sList.size();
        }

        private void requestGift(String username, int giftId) {
            // The popup stays up until onAfter, which runs after success or failure.
            popupWindowUtil.showPopupWindow();
            HashMap<String, String> params = new HashMap<>();
            params.put("a", String.valueOf(giftId));
            params.put("b", username);
            JSONObject jsonObject = new JSONObject(params);
            // Tagged with the fragment, not the adapter, so onDestroyView cancels claim requests
            // too.
            OkGo.<String>post(Apis.URL_RECEIVE_CODE).tag(GiftListFragment.this).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // Resolves to the adapter's parsingJson, not the fragment's list parser of the
                    // same name.
                    parsingJson(s);
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    popupWindowUtil.dismissPopupWindow();
                }
            });

        }

        private void parsingJson(String s) {
            L.d("领取礼包码：" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt("code") == 1) {
                    // Dismissing first lets a second claim re-show the one shared dialog with the
                    // new code.
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    String code = jsonObject.getString("data");
                    giftCode.setTag(code);
                    giftCode.setText(getString(R.string.conversion_code, code));
                    mAlertDialog.show();
                } else {
                    // On a non-1 code the server's msg is toasted; a response that fails to parse
                    // is only logged.
                    T.showToast(getActivity(), jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled by Gson from each element of the list response, matching JSON keys to these field
     * names.
     */
    private class GiftData {
        private int id;
        private String content;
        private int total;
        private int remain;
        private String title;
        private String endtime;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment, list pages and code claims alike, so
        // their callbacks no longer run against the destroyed views.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Toasts the saved path on finish and the message on error; progress updates are ignored.
     */
    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            T.showToast(getActivity(), "下载完成：" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错：" + errorMsg);
            T.showToast(getActivity(), errorMsg);
        }
    }
}
