/*
 * Shows a payment form with an image above it. When its view is created, it posts a request for
 * the image and loads the returned image into img_pay_show. When the submit button is tapped, it
 * checks that all eight text fields are filled, then posts their values plus channel constants as
 * one JSON object. Both requests are tagged with the fragment and cancelled in onDestroyView. The
 * status view moves from loading to content or error based only on the image request, while a
 * successful submit clears the form.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.entity.SplashData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BaseFragment implements View.OnClickListener {

    private List<SplashData> mSplashList;
    /**
     * Filled by GlideManager only when the image request answers with code 1; otherwise it stays
     * empty.
     */
    @BindView(R.id.img_pay_show)
    ImageView img_pay_show;
    /**
     * Put in the loading state by onViewCreated and switched by the image request's callbacks to
     * content or error.
     */
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;

    @BindView(R.id.edit_pay_username)
    EditText edit_pay_username;

    @BindView(R.id.edit_pay_game_name)
    EditText edit_pay_game_name;

    @BindView(R.id.edit_pay_role)
    EditText edit_pay_role;

    @BindView(R.id.edit_pay_service)
    EditText edit_pay_service;

    /**
     * The only view in this fragment that gets a click listener; onClick starts requestData from
     * it.
     */
    @BindView(R.id.feedback_submit)
            RoundButton feedback_submit;

    @BindView(R.id.edit_pay_amount)
    EditText edit_pay_amount;

    @BindView(R.id.edit_pay_contact)
    EditText edit_pay_contact;

    @BindView(R.id.edit_pay_role_id)
    EditText edit_pay_role_id;

    @BindView(R.id.edit_pay_beizhu)
    EditText edit_pay_beizhu;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so its fields survive while
        // its view is rebuilt.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.yh_pay_fragment, container, false);
        // Binding must come before requestBanner, because that request's callbacks touch
        // img_pay_show and mStatusView.
        ButterKnife.bind(this,view);
        // Runs on every view creation, so a rebuilt view fetches the image again.
        requestBanner();
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStatusView.showLoading();
        feedback_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener is attached only to feedback_submit, so this id check is the single entry
        // point to submitting.
        if (v.getId() == feedback_submit.getId()){
            requestData();
        }
    }

    /**
     * Validates the form and, only if every field is non-empty, posts it; clearing the old errors
     * first keeps corrected fields from showing a stale message.
     */
    private void requestData() {

        // Reset errors.

        edit_pay_username.setError(null);

        edit_pay_game_name.setError(null);

        edit_pay_role.setError(null);

        edit_pay_service.setError(null);

        edit_pay_amount.setError(null);

        edit_pay_contact.setError(null);

        edit_pay_role_id.setError(null);

        edit_pay_beizhu.setError(null);

        // Read the entered values.

        String pay_username = edit_pay_username.getText().toString().trim();
        // Values are trimmed, so a field holding only spaces counts as empty in the checks below.
        String game_name = edit_pay_game_name.getText().toString().trim();
        String role = edit_pay_role.getText().toString().trim();
        String service = edit_pay_service.getText().toString().trim();
        String amount = edit_pay_amount.getText().toString().trim();
        String contact = edit_pay_contact.getText().toString().trim();
        String role_id = edit_pay_role_id.getText().toString().trim();
        String beizhu = edit_pay_beizhu.getText().toString().trim();

        // Every check runs even after one fails, so all empty fields are marked at once. focusView
        // ends at the last failing field in check order; for example, with role and amount both
        // empty, focus goes to edit_pay_amount.
        boolean cancel = false;
        View focusView = null;

        // 检测内容

        if (TextUtils.isEmpty(pay_username)) {
            // The same message string is used for every empty field.
            edit_pay_username.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_username;
            cancel = true;
        }
        if (TextUtils.isEmpty(game_name)) {
            edit_pay_game_name.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_game_name;
            cancel = true;
        }

        if (TextUtils.isEmpty(role)) {
            edit_pay_role.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_role;
            cancel = true;
        }

        if (TextUtils.isEmpty(service)) {
            edit_pay_service.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_service;
            cancel = true;
        }
        if (TextUtils.isEmpty(role_id)) {
            edit_pay_role_id.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_role_id;
            cancel = true;
        }
        if (TextUtils.isEmpty(amount)) {
            edit_pay_amount.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_amount;
            cancel = true;
        }
        if (TextUtils.isEmpty(contact)) {
            edit_pay_contact.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_contact;
            cancel = true;
        }
        if (TextUtils.isEmpty(beizhu)) {
            edit_pay_beizhu.setError(getString(R.string.please_input_feedback_content));
            focusView = edit_pay_beizhu;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the last
            // form field with an error.

            focusView.requestFocus();
        } else {
            // Reads the stored user_name, falling back to an empty string when none was saved.
            String username = (String) SharedPreUtil.getParam(getContext(),"user_name","");
            HashMap<String, String> params = new HashMap<>();
            // Key "a" takes the stored name when game_name is non-empty and the typed username
            // otherwise.
            if (!TextUtils.isEmpty(game_name)){
                params.put("a",username);
            }else {
                params.put("a",pay_username);
            }

            // Keys "b" through "i" carry the trimmed field values; "j", "x" and "y" come from
            // Constants.
            params.put("b", pay_username);
            if (!TextUtils.isEmpty(game_name)){
                params.put("c", game_name);
            }
            params.put("d", role);
            params.put("e", role_id);
            params.put("f", service);
            params.put("g", amount);
            params.put("h", contact);
            params.put("i", beizhu);
            params.put("j",Constants.CHANNEL_ID);
            params.put("x",Constants.CHANNEL_X);
            params.put("y",Constants.CHANNEL_Y);

            // The map becomes one JSON object sent as the request body; tag(this) lets
            // onDestroyView cancel this request.
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            OkGo.post(Apis.URL_PAY_FEEDBACK).tag(this).upJson(jsonObject).execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // The keyboard is hidden before the popup appears; the popup is dismissed
                    // again in onAfter.
                    Constants.hideSoftInput(getActivity());

                    popupWindowUtil.showPopupWindow();
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {

                    L.d("添加意见反馈异常aaaaaaaaaaa");

                    // The reply body is not read, so any reply that reaches onSuccess clears all
                    // eight fields.
                    edit_pay_username.setText("");
                    edit_pay_game_name.setText("");
                    edit_pay_role.setText("");
                    edit_pay_service.setText("");
                    edit_pay_amount.setText("");
                    edit_pay_contact.setText("");
                    edit_pay_role_id.setText("");
                    edit_pay_beizhu.setText("");

                    T.showToast(getContext(),R.string.str_pay_back);

                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    // onAfter follows both success and error, so the popup shown in onBefore is
                    // closed either way.
                    popupWindowUtil.dismissPopupWindow();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Maps the HTTP status to a message: 404 and 500 each have their own string,
                    // and anything else, such as 503 or a null response, uses error_unknown.
                    String error_msg;

                    // response is null when the request failed before any reply
                    if (response != null && response.code() == 404) {
                        error_msg = getString(R.string.error_404);
                    } else if (response != null && response.code() == 500) {
                        error_msg = getString(R.string.error_500);
                    } else {
                        error_msg = getString(R.string.error_unknown);
                    }

                    T.showToast(getContext(),error_msg);

                    L.e("添加意见反馈异常");
                }
            });

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request still tagged with this fragment, so no callback runs against views
        // that are being released.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Fetches the URL of the image shown above the form and drives the status view's content or
     * error state.
     */
    private void requestBanner(){
        HashMap<String, String> paramsMap  = new HashMap<>();
        // Key "a" is sent as the string "1", not a number.
        paramsMap.put("a",String.valueOf(1));
        paramsMap.put("x",Constants.CHANNEL_X);
        paramsMap.put("y",Constants.CHANNEL_Y);

        org.json.JSONObject jsonObject = new org.json.JSONObject(paramsMap);
        OkGo.post(Apis.URL_PAY_IMG).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                L.d("pay=====："+body);

                // Content is shown before the body is parsed, so a bad code or malformed JSON
                // still leaves the form visible, just without an image.
                mStatusView.showContent();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // Only code 1 loads an image. A missing key or unparsable body throws
                    // JSONException, which is caught and printed.
                    if (code == 1){

                        String imgurl = jsonObject.getString("data");
                        GlideManager.getInstance().displayImage(getContext(),imgurl,img_pay_show);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // A failed image request replaces the loading state with the error view.
                mStatusView.showError();

                L.e("pay轮播图请求异常");
            }
        });

    }

}
