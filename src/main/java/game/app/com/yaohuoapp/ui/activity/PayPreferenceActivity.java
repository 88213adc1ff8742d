/*
 * Shows a payment image fetched at startup and a form whose seven fields must all be filled before
 * it is posted. onCreate binds the views, shows the loading state and calls requestBanner, whose
 * reply switches the status view. The submit button and the toolbar share onClick: submit runs
 * requestData, which validates the form and posts the fields under letter keys with the stored
 * username and channel constants. A progress popup covers the submit request from before it is
 * sent until it finishes, and onDestroy cancels every request tagged with this activity.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPreferenceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_pay_show)
    ImageView img_pay_show;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.edit_pay_role_id)
    EditText edit_pay_role_id;
    @BindView(R.id.edit_pay_username)
    EditText edit_pay_username;
    @BindView(R.id.edit_pay_game_name)
    EditText edit_pay_game_name;
    @BindView(R.id.edit_pay_role)
    EditText edit_pay_role;
    @BindView(R.id.edit_pay_service)
    EditText edit_pay_service;
    @BindView(R.id.edit_pay_amount)
    EditText edit_pay_amount;
    @BindView(R.id.edit_pay_contact)
    EditText edit_pay_contact;
    @BindView(R.id.feedback_submit)
    RoundButton feedback_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_fragment);
        ShowTitle();
        setTitles(getString(R.string.yh_str_navigation_pay));
        ButterKnife.bind(this);
        mStatusView.showLoading();
        feedback_submit.setOnClickListener(this);
        mToolbarUser.setOnClickListener(this);
        requestBanner();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with this activity so their callbacks do not touch
        // views after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

    private void requestBanner() {
        Map<String, String> params = new HashMap<>();
        // Sends the fixed value 1 under "a" with the two channel constants.
        params.put("a", String.valueOf(1));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_PAY_IMG).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                L.d("pay===ssss==：" + s);
                // Content is shown for any successful HTTP reply; the image is loaded only when
                // the reply code is 1, with "data" holding the image URL.
                mStatusView.showContent();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 1) {
                        String imgurl = jsonObject.getString("data");
                        GlideManager.getInstance().displayImage(getApplicationContext(), imgurl, img_pay_show);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mStatusView.showError();
                L.e("pay轮播图请求异常");
            }
        });
    }

    private void requestData() {
        // Errors from the previous attempt are cleared first so that only fields still empty are
        // flagged this time.
        edit_pay_username.setError(null);
        edit_pay_game_name.setError(null);
        edit_pay_role.setError(null);
        edit_pay_service.setError(null);
        edit_pay_amount.setError(null);
        edit_pay_contact.setError(null);
        edit_pay_role_id.setError(null);

        String pay_username = edit_pay_username.getText().toString().trim();
        String pay_game_name = edit_pay_game_name.getText().toString().trim();
        String pay_role = edit_pay_role.getText().toString().trim();
        String pay_service = edit_pay_service.getText().toString().trim();
        String pay_amount = edit_pay_amount.getText().toString().trim();
        String pay_contact = edit_pay_contact.getText().toString().trim();
        String pay_role_id = edit_pay_role_id.getText().toString().trim();
        // Every field is checked instead of stopping at the first gap, so all empty fields get an
        // error; focusView ends on the last empty one in check order, e.g. with username and
        // amount empty, focus goes to amount.
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(pay_username)) {
            edit_pay_username.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_username;
        }
        if (TextUtils.isEmpty(pay_game_name)) {
            edit_pay_game_name.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_game_name;
        }
        if (TextUtils.isEmpty(pay_role)) {
            edit_pay_role.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_role;
        }
        if (TextUtils.isEmpty(pay_role_id)) {
            edit_pay_role_id.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_role_id;
        }
        if (TextUtils.isEmpty(pay_service)) {
            edit_pay_service.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_service;
        }
        if (TextUtils.isEmpty(pay_amount)) {
            edit_pay_amount.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_amount;
        }
        if (TextUtils.isEmpty(pay_contact)) {
            edit_pay_contact.setError(getString(R.string.please_input_feedback_content));
            cancel = true;
            focusView = edit_pay_contact;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The stored username is sent as "a" and the form values under the keys "b" to "h".
            String username = (String) SharedPreUtil.getParam(getApplicationContext(), "user_name", "");
            Map<String, String> params = new HashMap<>();
            params.put("a", username);
            params.put("b", pay_username);
            if (!TextUtils.isEmpty(pay_game_name)) {
                params.put("c", pay_game_name);
            }
            params.put("d", pay_role);
            params.put("e", pay_service);
            params.put("f", pay_contact);
            params.put("g", pay_amount);
            params.put("h", pay_role_id);
            params.put("x", Constants.CHANNEL_X);
            params.put("y", Constants.CHANNEL_Y);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.post(Apis.URL_PAY_FEEDBACK).tag(this).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    Constants.hideSoftInput(PayPreferenceActivity.this);
                    popupWindowUtil.showPopupWindow();
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    L.d("添加意见反馈异常aaaaaaaaaaa");
                    edit_pay_username.setText("");
                    edit_pay_game_name.setText("");
                    edit_pay_role.setText("");
                    edit_pay_service.setText("");
                    edit_pay_amount.setText("");
                    edit_pay_contact.setText("");
                    edit_pay_role_id.setText("");
                    T.showToast(getApplicationContext(), R.string.str_pay_back);
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    popupWindowUtil.dismissPopupWindow();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // no response on network failure
                    int code = response != null ? response.code() : -1;
                    String error;
                    // 404 and 500 get their own messages; anything else, including -1 when no
                    // response arrived, e.g. on a timeout, shows the unknown-error text.
                    switch (code) {
                        case 404:
                            error = PayPreferenceActivity.this.getString(R.string.error_404);
                            break;
                        case 500:
                            error = PayPreferenceActivity.this.getString(R.string.error_500);
                            break;
                        default:
                            error = PayPreferenceActivity.this.getString(R.string.error_unknown);
                            break;
                    }
                    T.showToast(getApplicationContext(), error);
                    L.e("添加意见反馈异常");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Both checks run on every click; the clicked view's id picks between submitting the form
        // and closing the screen.
        if (view.getId() == feedback_submit.getId()) {
            requestData();
        }
        if (view.getId() == mToolbarUser.getId()) {
            finish();
        }
    }

}
