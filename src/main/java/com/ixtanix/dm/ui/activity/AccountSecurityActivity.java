/*
 * Shows the mobile number and email address saved in shared preferences under user_mobile and
 * user_email, and shows the no_binding string in place of either one when it is empty. It also
 * handles taps on the three rows. Tapping the mobile row opens BindingPhoneActivity for a result,
 * and onActivityResult then reads the stored mobile again so the row shows any change. Tapping the
 * password row opens UpdatePasswordActivity without waiting for a result.
 */
package com.ixtanix.dm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;

public class AccountSecurityActivity extends BaseActivity {

    @BindView(R.id.account_mobile)
    SuperTextView mMobile;

    @BindView(R.id.account_email)
    SuperTextView mEmail;

    @BindView(R.id.account_update_password)
    SuperTextView mUpdatePassword;

    /**
     * Request code used both when the phone-binding screen is launched in onClick and when the
     * result is checked in onActivityResult; results from any other request are ignored.
     */
    private static final int REQUEST_MOBILE = 0x7b;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        // Has to run after ButterKnife.bind, because initView writes into the bound SuperTextView
        // fields.
        initView();
    }

    /**
     * 初始化数据及控件
     */
    private void initView() {
        setTitle(R.string.account_security);
        ButterKnife.bind(this);
        // Because the default is an empty string, a missing key and a stored empty value both lead
        // to the no_binding text.
        String mobilePhone = (String) SharedPreUtil.getParam(getBaseContext(), "user_mobile", "");
        if (TextUtils.isEmpty(mobilePhone)) {
            mMobile.setRightString(getString(R.string.no_binding));
        } else {
            mMobile.setRightString(mobilePhone);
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
                // 手机绑定
                String phoneNumber = (String) SharedPreUtil.getParam(this, "user_mobile", "");
                Intent bindPhone = new Intent(this, BindingPhoneActivity.class);
                // The extra is added only when a number is stored, so on a first binding
                // BindingPhoneActivity gets no phoneNumber extra.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    bindPhone.putExtra("phoneNumber", phoneNumber);
                }
                startActivityForResult(bindPhone, REQUEST_MOBILE);
                break;

            case R.id.account_email:
                // 邮箱绑定
                T.showToast(AccountSecurityActivity.this, "暂不支持!");
                break;

            case R.id.account_update_password:
                // 修改密码
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other non-OK result leaves the row unchanged. On success the returned
        // Intent is not read; the number is read again from the user_mobile preference.
        if (requestCode == REQUEST_MOBILE && resultCode == Activity.RESULT_OK) {
            String mobilePhone = (String) SharedPreUtil.getParam(getBaseContext(), "user_mobile", "");
            if (TextUtils.isEmpty(mobilePhone)) {
                mMobile.setRightString(getString(R.string.no_binding));
            } else {
                mMobile.setRightString(mobilePhone);
            }
        }
    }
}
