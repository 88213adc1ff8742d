/*
 * Shows GameGift entries as rows with title, content, deadline and remaining share, and lets a
 * logged-in user claim a gift code. A row's claim button posts the gift id and stored user name to
 * the server while a loading popup shows. On a successful reply the code is stored on the giftCode
 * view's tag and shown in a dialog. The dialog's copy button reads that tag back and puts the code
 * on the clipboard. The popup, the dialog and its two text views are created once in the
 * constructor and shared by every row.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import game.app.com.yaohuoapp.api.Apis;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.entity.GameGift;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.PopupWindowUtil;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个简单的RecyclerView的Adapter，
 * 继承自RecyclerView.Adapter，
 * 泛型表明这个Adapter用的ViewHolder是哪个ViewHolder
 */
public class GameGiftYetAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private Context sContext;
    private List<GameGift> sGameList = new ArrayList<>();
    /**
     * giftName and giftCode belong to the shared dialog view, not to a row; each claim overwrites
     * them.
     */
    private TextView giftName;
    private TextView giftCode;
    private AlertDialog mAlertDialog;
    protected PopupWindowUtil popupWindowUtil;

    /**
     * 传入context和数据源
     */
    public GameGiftYetAdaptor(Context context, List<GameGift> list) {
        sContext = context;
        sGameList = list;
        popupWindowUtil = new PopupWindowUtil(sContext);
        // The back key dismisses the loading popup and consumes the event; other keys pass on.
        popupWindowUtil.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isKeyBack = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowUtil.dismissPopupWindow();
                    isKeyBack = true;
                }
                return isKeyBack;
            }
        });
        popupWindowUtil.setTitle(R.string.popup_receive);
        // Inflated without a parent because it becomes the dialog's content view.
        View view = LayoutInflater.from(sContext).inflate(R.layout.dialog_receive_gift, null);
        giftName = (TextView) view.findViewById(R.id.gift_name);
        giftCode = (TextView) view.findViewById(R.id.gift_code);
        // The copy button is routed to this adapter's onClick, which switches on the view id.
        view.findViewById(R.id.gift_copy).setOnClickListener(this);
        mAlertDialog = new AlertDialog.Builder(sContext)
                .setView(view)
                .create();
    }

    /**
     * 创建viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gift_yet, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 绑定viewholder，
     * 将数据和ViewHolder绑定
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    /**
     * 供onBindViewHolder调用
     */
    private void bind(ItemViewHolder holder, int position) {
        // data is final so the click listener below claims the gift of this position.
        final GameGift data = sGameList.get(position);
        L.d("Gift===" + data.toString());
        holder.itemView.setTag(data);
        holder.gift_content.setText(data.getContent());
        holder.gift_title.setText(data.getTitle());
        int current = data.getRemain();
        long all = data.getTotal();
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(0);
        // Remaining share as a fraction. Example: remain 25 of total 100 gives 0.25, which the
        // percent format shows as 25%. A zero total does not throw; the float division yields
        // Infinity or NaN.
        float baifen = (float) current / all;
        holder.tv_count.setText("礼包剩余数量： " + nt.format(baifen));
        holder.tv_lq_time.setText("礼包领取截止日期： " + data.getEndtime());
        //兑换码
        holder.mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isLogin) {
                    giftName.setText(data.getTitle());
                    // Falls back to an empty user name when none is stored.
                    String user_name = (String) SharedPreUtil.getParam(sContext, "user_name", "");
                    requestGift(user_name, data.getId());
                } else {
                    T.showToast(sContext, R.string.please_login);
                }
            }
        });
    }

    /**
     * 要显示的个数
     */
    @Override
    public int getItemCount() {
        L.d("sGamelist====" + sGameList.size());
        return sGameList.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_copy://复制
                // The tag is set only by a successful claim in parsingJson, so copying before any
                // claim shows the failure toast; an empty code string does nothing.
                if (giftCode.getTag() == null) {
                    T.showToast(sContext, R.string.copy_failure);
                    break;
                }
                String codeNum = giftCode.getTag().toString();
                if (!TextUtils.isEmpty(giftCode.getTag().toString())) {
                    ClipboardManager clipboardManager = (ClipboardManager) sContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", codeNum);
                    clipboardManager.setPrimaryClip(clipData);
                    T.showToast(sContext, R.string.copy_successful);
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                }
                break;
        }
    }

    private void requestGift(String username, int giftId) {
        popupWindowUtil.showPopupWindow();//显示正在加载对话框
        HashMap<String, String> params = new HashMap<>();
        // The body is a JSON object of four string fields: gift id, user name and the two channel
        // constants.
        params.put("a", String.valueOf(giftId));
        params.put("b", username);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        // The request is tagged with the context, which lets OkGo cancel requests by that tag.
        OkGo.post(Apis.URL_RECEIVE_CODE)
                .tag(sContext)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    // Only a successful HTTP reply reaches parsing; failures just end in onAfter.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parsingJson(s);
                    }

                    // onAfter runs after both success and failure, so the loading popup closes
                    // either way, even when parsing fails.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        popupWindowUtil.dismissPopupWindow();
                    }
                });
    }

    private void parsingJson(String string) {
        L.d("领取礼包码：" + string);
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            // Only code 1 counts as success; any other code shows the server's msg text as a
            // toast.
            if (code == 1) {
                // An open dialog from an earlier claim is closed before the new code is filled in
                // and shown again.
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                String codeStr = jsonObject.getString("data");
                // The tag holds the raw code for copying, while the visible text adds a label.
                giftCode.setTag(codeStr);
                giftCode.setText("兑换码：" + codeStr);
                mAlertDialog.show();
            } else {
                T.showToast(sContext, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key is only printed; the user gets no message.
            e.printStackTrace();
        }
    }


    /**
     * 自定义的ViewHolder，
     * 持有每个Item的的所有界面元素
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_title)
        TextView gift_title;
        @BindView(R.id.tv_lq_time)
        TextView tv_lq_time;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.gift_content)
        TextView gift_content;
        @BindView(R.id.gift_conversion_code)
        RoundButton mReceive;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
