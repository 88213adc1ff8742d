/*
 * Base screen for the app's activities. onCreate installs a shared layout with a toolbar, and the
 * overridden setContentView inflates each subclass layout into that layout's base_linear_layout
 * instead of replacing it. Subclasses choose a toolbar arrangement with one of the mode methods
 * and wire their own clicks on the exposed views. They can use popupWindowUtil for progress
 * popups, which the back key and onDestroy close. Subclasses must call super.onCreate before
 * setContentView; otherwise the container lookup returns null and their layout is silently not
 * added.
 */
package game.app.com.yaohuoapp.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalong.marqueeview.MarqueeView;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.util.PopupWindowUtil;

/**
 * 基类
 */

public class BaseActivity extends AppCompatActivity {

    /**
     * Toolbar views looked up from activity_base in onCreate; they are null until then, so the
     * mode methods below only work after super.onCreate.
     */
    protected Toolbar mToolbar;
    protected ViewGroup mToolbarUser,mToolbarTitle, mToolbarSearch, mToolbarScann;
    protected PopupWindowUtil popupWindowUtil;
    protected ImageView img_touxiang,img_back;
    protected TextView tv_title;
    protected MarqueeView tv_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is called explicitly so the base layout replaces the window content, while this
        // class's own override only appends into it.
        super.setContentView(R.layout.activity_base);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarUser = (ViewGroup) findViewById(R.id.toolbar_user);
        mToolbarTitle = (ViewGroup) findViewById(R.id.toolbar_title);
        mToolbarSearch = (ViewGroup) findViewById(R.id.toolbar_search);
        mToolbarScann = (ViewGroup) findViewById(R.id.toolbar_scanning);
        img_touxiang = (ImageView)findViewById(R.id.img_touxiang);
        img_back = (ImageView)findViewById(R.id.img_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_notice = (MarqueeView)findViewById(R.id.tv_notice);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
        // One popup helper per activity; its key listener consumes the back key to close the popup
        // rather than leave the screen.
        popupWindowUtil = new PopupWindowUtil(this);
        popupWindowUtil.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean action = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowUtil.dismissPopupWindow();
                    action = true;
                }
                return action;
            }
        });
        // From Lollipop on, content is laid out under a transparent status bar; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The toolbar was registered as the support action bar above and that action bar is hidden
        // here; the mode methods below set mToolbar visibility directly.
        ActionBar actionBar = getSupportActionBar();
               actionBar.hide();
    }
    @Override
    protected void onResume() {
        // Forces portrait on every resume, requesting a change only when another orientation is
        // currently set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        popupWindowUtil.dismissPopupWindow();
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout baseLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        // Inflated with no parent, so the layout root's own params are dropped and lp makes it
        // fill the container in both directions.
        View view = getLayoutInflater().inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (baseLinearLayout != null) {
            baseLinearLayout.addView(view,lp);
        }
    }

    public void setTitles(String str){
        tv_title.setText(str);
    }

    /**
     * Home arrangement: avatar, search, scan and scrolling notice are shown, and the back arrow
     * and title area are hidden.
     */
    public void hideToolTitle(){
        mToolbarUser.setVisibility(View.VISIBLE);
        mToolbarSearch.setVisibility(View.VISIBLE);
        mToolbarScann.setVisibility(View.VISIBLE);
        tv_notice.setVisibility(View.VISIBLE);
        img_touxiang.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Detail arrangement: back arrow and title are shown, and avatar, search, scan and notice are
     * hidden.
     */
    public  void ShowTitle(){
        mToolbarUser.setVisibility(View.VISIBLE);
        img_touxiang.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);
        mToolbarSearch.setVisibility(View.GONE);
        mToolbarScann.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.VISIBLE);
        tv_notice.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Same as ShowTitle but without the back arrow, leaving only the title.
     */
    public void ShowTitle1(){
        mToolbarUser.setVisibility(View.VISIBLE);
        img_touxiang.setVisibility(View.GONE);
        img_back.setVisibility(View.GONE);
        tv_notice.setVisibility(View.GONE);
        mToolbarSearch.setVisibility(View.GONE);
        mToolbarScann.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the whole toolbar including the title area; one of the methods above must be called to
     * bring it back.
     */
    public void hideAllToolbar(){
        tv_notice.setVisibility(View.GONE);
        mToolbarUser.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        mToolbarSearch.setVisibility(View.GONE);
        mToolbarScann.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.GONE);
    }

}
