/*
 * Shows customer service contact details fetched from the server. onCreate shows the loading state
 * and sends the request. A reply with code 1 shows the content and fills the three text views. Any
 * other code, a parse error or a network error shows the error state, whose retry sends the
 * request again. Pending requests tagged with this screen are cancelled in onDestroy.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.view.StatusViewLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服咨询
 */
public class CustomerConsultActivity extends BaseActivity {

    @BindView(R.id.customer_mobile)
    TextView mMobile;
    @BindView(R.id.customer_we_chat)
    TextView mWeChat;
    @BindView(R.id.customer_sina)
    TextView mSina;
    @BindView(R.id.customer_status_view)
    StatusViewLayout mStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_consult);
        setTitle("客服咨询");
        ButterKnife.bind(this);
        mStatusView.showLoading();
        // Retry reuses requestData, so every attempt builds the same request body.
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("a", Constants.CHANNEL_ID);
        paramsMap.put("x", Constants.CHANNEL_X);
        paramsMap.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(paramsMap);

        OkGo.post(Apis.URL_CUSTOMER_CONSULT)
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
                });
    }

    private void parsingJson(String s) {
        L.d("客服咨询：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only code 1 counts as success; any other value goes to the error state.
            if (jsonObject.getInt("code") == 1) {
                mStatusView.showContent();
                CustomerData data = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), CustomerData.class);
                mMobile.setText(data.tel);
                mWeChat.setText(data.weixin);
                mSina.setText(data.weibo);
            } else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            // A malformed body also ends in the error state, so retry stays available.
            e.printStackTrace();
            mStatusView.showError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps callbacks from reaching the views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Gson fills these fields by name, so they must match the keys inside data; a missing key
     * leaves its field null.
     */
    static class CustomerData {
        String tel;
        String weixin;
        String weibo;
    }
}
