/*
 * Collects a feedback text and an optional contact, posts them as JSON with the stored user name
 * and channel values, and shows a confirmation dialog when the server answers with code 1. A
 * submit is started either by the submit button (wired through the generated ViewBinding) or by
 * Enter on the contact field; both paths go through requestData. A reply is accepted only after
 * the feedback text passes its emptiness check, and the inherited popupWindowUtil is shown while
 * the request runs. The confirmation dialog is built once in initView and reused, and its
 * dismissal ends the activity.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener {

    @BindView(R.id.feedback_questions)
    EditText mQuestions;
    @BindView(R.id.feedback_contact)
    EditText mContact;
    /**
     * Built once in initView and shown by parsingJson on success; its dismiss listener finishes
     * the activity, so every way of closing it leaves this screen.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Runs after setContentView because ButterKnife.bind inside initView looks views up in the
        // inflated layout.
        initView();
    }

    private void initView() {
        setTitle(R.string.feedback);
        // Binding fills mQuestions and mContact; it has to come before the key listener is set on
        // mContact just below, which would otherwise be null.
        ButterKnife.bind(this);
        popupWindowUtil.setTitle(R.string.popup_submit);
        mContact.setOnKeyListener(this);

        // Inflated with a null parent because the AlertDialog supplies the container; the layout's
        // gift-named views are relabelled here to act as a feedback confirmation.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_advice_back, null);
        TextView giftText = (TextView) inflate.findViewById(R.id.gift_title);
        giftText.setText(R.string.feedback);
        //礼包名
        TextView giftName = (TextView) inflate.findViewById(R.id.gift_name);
        giftName.setText(R.string.feedback_succeed);
        giftName.setTextSize(12);
        //礼包码
        inflate.findViewById(R.id.gift_code).setVisibility(View.GONE);
        //按钮
        RoundButton feedCopy = (RoundButton) inflate.findViewById(R.id.gift_copy);
        feedCopy.setText(R.string.feedback_ok);
        // The activity handles this button in onClick(View), which only dismisses the dialog, and
        // the dismiss listener then calls finish.
        feedCopy.setOnClickListener(this);

        mAlertDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(inflate).create();
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires for the confirm button, the back key or an outside tap alike, so after a
                // successful submit the user always returns from this screen.
                finish();
            }
        });
    }

    @OnClick(R.id.feedback_submit)
    public void onClick() {
        requestData();
    }

    private void requestData() {
        // Reset errors.
        mQuestions.setError(null);

        // Read the current input values.
        String questions = mQuestions.getText().toString().trim();
        String contact = mContact.getText().toString().trim();

        // cancel and focusView record the first invalid field so that focus can jump to it instead
        // of sending.
        boolean cancel = false;
        View focusView = null;

        // The feedback content is required.
        if (TextUtils.isEmpty(questions)) {
            mQuestions.setError(getString(R.string.please_input_feedback_content));
            focusView = mQuestions;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the field with an error.
            focusView.requestFocus();
        } else {
            // An empty string is sent for the user name when none has been stored in shared
            // preferences.
            String user_name = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");
            //data:{a:用户名，b:内容，c:联系方式,x:渠道参数x,y:渠道参数y}
            HashMap<String, String> params = new HashMap<>();
            params.put("a", user_name);
            params.put("b", questions);
            // A blank contact leaves the key out of the body entirely rather than sending an empty
            // value.
            if (!TextUtils.isEmpty(contact)) {
                params.put("c", contact);
            }

            params.put("x", Constants.CHANNEL_X);
            params.put("y", Constants.CHANNEL_Y);
            JSONObject jsonObject = new JSONObject(params);
            // The request carries the activity as its tag, so it can be matched by tag for
            // cancellation.
            OkGo.<String>post(Apis.URL_FEEDBACK)
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // onBefore runs before sending: it hides the keyboard and shows the
                            // waiting popup, which onAfter dismisses again on both success and
                            // error.
                            Constants.hideSoftInput(FeedbackActivity.this);
                            popupWindowUtil.showPopupWindow();
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            parsingJson(s);
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            popupWindowUtil.dismissPopupWindow();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // No response at all (e.g. network failure) counts as an unknown error.
                            int code = response != null ? response.code() : -1;
                            String message;
                            // Only 404 and 500 get their own text; any other status, e.g. 403, and
                            // the -1 used for a missing response fall to error_unknown.
                            if (code == 404) {
                                message = getString(R.string.error_404);
                            } else if (code == 500) {
                                message = getString(R.string.error_500);
                            } else {
                                message = getString(R.string.error_unknown);
                            }
                            T.showToast(getBaseContext(), message);
                            L.e("添加意见反馈异常");
                        }
                    });
        }
    }

    private void parsingJson(String s) {
        L.d("添加意见反馈：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only code 1 opens the dialog; any other code still shows the server's msg and leaves
            // the user on the form to try again.
            if (jsonObject.getInt("code") == 1) {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                mAlertDialog.show();
            }
            // msg is passed to T for success and failure alike; a reply without "code" or "msg",
            // or one that is not JSON, throws JSONException and ends in the catch block instead.
            T.showToast(getBaseContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and the up event of Enter are consumed, so the field never receives the
        // key, but the submit happens only once, on ACTION_UP; other keys return false and reach
        // the field normally.
        if (mContact == v && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                requestData();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's button is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.gift_copy) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
    }
}
