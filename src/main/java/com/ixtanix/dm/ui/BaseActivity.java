/*
 * Base activity that places each subclass layout inside a shared toolbar frame. onCreate installs
 * activity_base and wires up the toolbar views. The overridden setContentView then inflates the
 * subclass layout into base_linear_layout, so subclasses must call super.onCreate before setting
 * their content. It also keeps screens in portrait and gives each screen a popup helper that
 * closes on the back key and on destroy.
 */
package com.ixtanix.dm.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanix.dm.R;
import com.ixtanix.dm.util.PopupWindowUtil;

public class BaseActivity extends AppCompatActivity {

    protected ViewGroup mToolbarBack;
    protected ViewGroup mToolbarRight;
    protected ViewGroup mToolbarSearch;
    private TextView mToolbarTitle;

    protected PopupWindowUtil popupWindowUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly to skip the override below, which would otherwise try to insert the
        // frame into itself.
        super.setContentView(R.layout.activity_base);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarBack = (ViewGroup) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarSearch = (ViewGroup) findViewById(R.id.toolbar_search);
        mToolbarRight = (ViewGroup) findViewById(R.id.toolbar_right);

        // Clears the built-in title so that only mToolbarTitle shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setElevation(0);

        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        popupWindowUtil = new PopupWindowUtil(this);

        // Back closes the popup and consumes the event; other keys are returned unhandled.
        popupWindowUtil.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowUtil.dismissPopupWindow();
                    handled = true;
                }
                return handled;
            }
        });
    }


    @Override
    protected void onResume() {
        // Requests portrait only when it is not already set, so an already-portrait screen is not
        // reconfigured.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any popup left open so it does not outlive the activity.
        popupWindowUtil.dismissPopupWindow();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // When base_linear_layout is not found, the inflated layout is silently not added.
        LinearLayout baseLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        // Inflating with a null root leaves the sizing to lp, which fills the container in both
        // directions.
        View view = getLayoutInflater().inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        if (baseLinearLayout != null) {
            baseLinearLayout.addView(view, lp);
        }

    }

    /**
     * Writes to the custom toolbar TextView instead of the action bar title.
     */
    public void setTitle(String title) {
        mToolbarTitle.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        mToolbarTitle.setText(getString(titleId));
    }

    public void hideToolbarBack() {
        mToolbarBack.setVisibility(View.GONE);
    }
}
