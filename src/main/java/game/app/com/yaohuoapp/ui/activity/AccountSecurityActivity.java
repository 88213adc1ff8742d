/*
 * Account and security screen. It reads the stored mobile and email from SharedPreUtil and shows
 * each one, or the not-bound text when it is empty. Tapping the mobile row opens
 * BindingPhoneActivity for a result, passing the current number so that screen starts in unbind
 * mode. On RESULT_OK the row is refreshed from storage, because BindingPhoneActivity saves
 * user_mobile before returning. Email binding is not offered, and the password row opens
 * UpdatePasswordActivity.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;

/**
 * 账户与安全
 */
public class AccountSecurityActivity extends BaseActivity {

    /**
     * Request code that ties the BindingPhoneActivity result back to the mobile row in
     * onActivityResult.
     */
    private static final int REQUEST_MOBILE = 123;

    @BindView(R.id.account_mobile)
    SuperTextView mMobile;
    @BindView(R.id.account_email)
    SuperTextView mEmail;
    @BindView(R.id.account_update_password)
    SuperTextView mUpdatePassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into BaseActivity's container, so ButterKnife.bind must come after it to
        // find the rows.
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);

        initView();
        // The toolbar user area holds the back arrow that ShowTitle makes visible, so tapping it
        // closes this screen.
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSecurityActivity.this.finish();
            }
        });
    }


    private void initView() {
        ShowTitle();
        setTitles(getString(R.string.account_security));
        ButterKnife.bind(this);

        String mobile = (String) SharedPreUtil.getParam(getBaseContext(), "user_mobile", "");
        if (TextUtils.isEmpty(mobile)) {
            mMobile.setRightString(getString(R.string.no_binding));
        } else {
            mMobile.setRightString(mobile);
        }

        String email = (String) SharedPreUtil.getParam(getBaseContext(), "user_email", "");
        if (TextUtils.isEmpty(email)) {
            mEmail.setRightString(getString(R.string.no_binding));
        } else {
            mEmail.setRightString(email);
        }

    }

    @OnClick({R.id.account_mobile, R.id.account_email, R.id.account_update_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_mobile:
                String phoneNumber = (String) SharedPreUtil.getParam(this, "user_mobile", "");
                Intent intent = new Intent(this, BindingPhoneActivity.class);
                // No extra is sent when nothing is stored, which makes BindingPhoneActivity start
                // in bind mode.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    intent.putExtra("phoneNumber", phoneNumber);
                }
                startActivityForResult(intent, REQUEST_MOBILE);
                break;
            case R.id.account_email:
                T.showToast(this,"暂不支持!");
                break;
            case R.id.account_update_password:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Intent is not read; the new number comes from SharedPreUtil. A cancelled or
        // failed binding leaves the row as it was.
        if (requestCode == REQUEST_MOBILE && resultCode == RESULT_OK) {
            String mobile = (String) SharedPreUtil.getParam(getBaseContext(), "user_mobile", "");
            if (TextUtils.isEmpty(mobile)) {
                mMobile.setRightString(getString(R.string.no_binding));
            } else {
                mMobile.setRightString(mobile);
            }
        }
    }

}
