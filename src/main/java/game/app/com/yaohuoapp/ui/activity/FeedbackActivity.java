/*
 * Collects feedback text and an optional contact, checks that the text is not blank and posts both
 * as JSON. Submission starts from the submit button, bound through annotation, or from Enter on
 * the contact field. While the request runs, an inherited popup is shown and the keyboard hidden.
 * A reply with code 1 opens a success dialog, built once in initView, whose dismissal finishes the
 * activity.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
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

import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnKeyListener serves the contact field and the OnClickListener serves the dialog's OK
 * button. The submit button instead calls the no-argument onClick.
 */
public class FeedbackActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener {

    @BindView(R.id.feedback_questions)
    EditText mQuestions;
    @BindView(R.id.feedback_contact)
    EditText mContact;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ShowTitle();
        setTitles(getString(R.string.feedback));
        ButterKnife.bind(this);
        // Sets the title of the inherited popup that is shown in onBefore while the request runs.
        popupWindowUtil.setTitle(R.string.popup_submit);
        mContact.setOnKeyListener(this);

        // Reuses the gift dialog layout: the title and message are replaced, the code view is
        // hidden and the copy button is relabelled as OK.
        View view = getLayoutInflater().inflate(R.layout.dialog_receive_gift, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.gift_title);
        tvTitle.setText(R.string.feedback);

        TextView giftName = (TextView) view.findViewById(R.id.gift_name);
        giftName.setText(R.string.feedback_succeed);
        giftName.setTextSize(12);

        View giftView = view.findViewById(R.id.gift_code);
        giftView.setVisibility(View.GONE);

        RoundButton okButton = (RoundButton) view.findViewById(R.id.gift_copy);
        okButton.setText(R.string.feedback_ok);
        okButton.setOnClickListener(this);
        mAlertDialog = new AlertDialog.Builder(this).setView(view).create();
        // Every dismissal ends the activity, whether it comes from the OK button or from the back
        // key, so a successful submit closes the screen.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Wired to the submit button by the view binding, through a debouncing listener.
     */
    @OnClick(R.id.feedback_submit)
    public void onClick() {
        requestData();
    }

    private void requestData() {
        // Reset errors.
        mQuestions.setError(null);

        String questions = mQuestions.getText().toString().trim();
        String contact = mContact.getText().toString().trim();

        // Only the feedback text is checked: input of "   " trims to "" and sets the error, and
        // focus then moves to that field.
        boolean cancel = false;
        View focusView = null;

        // The feedback content is required.
        if (TextUtils.isEmpty(questions)) {
            mQuestions.setError(getString(R.string.please_input_feedback_content));
            focusView = mQuestions;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
        } else {
            // The cast assumes the stored user_name comes back as a String, with "" as the
            // default.
            String name = (String) SharedPreUtil.getParam(getBaseContext(), "user_name", "");

            HashMap<String, String> paramsMap = new HashMap<>();

            paramsMap.put("a", name);
            paramsMap.put("b", questions);
            // Key c is left out entirely when the contact is blank, rather than sent empty.
            if (!TextUtils.isEmpty(contact)) {
                paramsMap.put("c", contact);
            }
            paramsMap.put("x", Constants.CHANNEL_X);
            paramsMap.put("y", Constants.CHANNEL_Y);

            JSONObject jsonObject = new JSONObject(paramsMap);

            OkGo.post(Apis.URL_FEEDBACK)
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            //隐藏软键盘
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
                            String msg;
                            // With no HTTP response the code becomes 0. For example, 404 maps to
                            // error_404, 500 to error_500, and 0 or 503 to error_unknown.
                            int httpErrorCode = response != null ? response.code() : 0;

                            if (httpErrorCode == 404) {
                                msg = FeedbackActivity.this.getString(R.string.error_404);
                            } else if (httpErrorCode == 500) {
                                msg = FeedbackActivity.this.getString(R.string.error_500);
                            } else {
                                msg = FeedbackActivity.this.getString(R.string.error_unknown);
                            }
                            T.showToast(FeedbackActivity.this.getBaseContext(), msg);
                            L.e("添加意见反馈异常");
                        }
                    });
        }
    }

    private void parsingJson(String s) {
        L.d("添加意见反馈：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                // Dismissing a dialog that is already showing runs the dismiss listener, and so
                // calls finish(), before show.
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                mAlertDialog.show();
            }
            // "msg" is passed on for every code, not only success. A missing "msg" throws
            // JSONException.
            T.showToast(getBaseContext(), jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter on the contact field submits only on ACTION_UP, but both key down and key up are
        // consumed. Other keys and views return false and are handled normally.
        if (mContact == v && KeyEvent.KEYCODE_ENTER == keyCode) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                requestData();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled, and dismissing it ends the activity through the dismiss
        // listener.
        switch (v.getId()) {
            case R.id.gift_copy:
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                break;
        }
    }
}
