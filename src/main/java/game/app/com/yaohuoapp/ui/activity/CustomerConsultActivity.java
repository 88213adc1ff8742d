/*
 * Shows customer-contact details fetched from the server. Creating the activity binds the views,
 * puts the status view into its loading state and posts the channel constants as JSON. A reply
 * with code 1 reveals the content and fills the three text views from the reply's "data" object.
 * Any other code, or a network error, switches to the error state, whose retry listener sends the
 * same request again.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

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

        initView();

        // Clicking the toolbar view inherited from BaseActivity ends the activity.
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ShowTitle();
        setTitles(getString(R.string.customer));

        // Binding must happen before mStatusView and the text views are touched, since those
        // fields stay null until bind fills them.
        ButterKnife.bind(this);
        mStatusView.showLoading();

        // Retry re-sends exactly the same request, so it is only reachable after showError has
        // run.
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

        // The request body is a JSON object holding the channel constants under the keys a, x and
        // y.
        paramsMap.put("a", Constants.CHANNEL_ID);
        paramsMap.put("x", Constants.CHANNEL_X);
        paramsMap.put("y", Constants.CHANNEL_Y);

        JSONObject jsonObject = new JSONObject(paramsMap);

        // Tagging the request with the activity lets OkGo cancel it by this tag.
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
                        // Switching to the error state makes the retry listener set in initView
                        // reachable.
                        super.onError(call, response, e);
                        mStatusView.showError();
                    }
                });
    }

    private void parsingJson(String s) {
        L.d("客服咨询：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getInt throws JSONException when "code" is missing or not numeric, which lands in
            // the catch below.
            int code = jsonObject.getInt("code");
            // Only code 1 counts as success: for example {"code":1,"data":{"tel":"..."}} fills the
            // views, while {"code":0} shows the error state.
            if (code == 1) {
                mStatusView.showContent();

                // The "data" object is turned back into a string so that Gson can map its tel,
                // weixin and weibo keys onto CustomerData fields by name.
                String json = jsonObject.getJSONObject("data").toString();

                Gson gson = new Gson();
                CustomerData data = gson.fromJson(json, CustomerData.class);

                // A key absent from "data" leaves the matching field null in the Gson result.
                mMobile.setText(data.getTel());
                mWeChat.setText(data.getWeixin());
                mSina.setText(data.getWeibo());
            } else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target: Gson fills the fields by reflection from JSON keys with the same names.
     */
    private class CustomerData {
        private String tel;
        private String weixin;
        private String weibo;
        private String qq;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }
}
