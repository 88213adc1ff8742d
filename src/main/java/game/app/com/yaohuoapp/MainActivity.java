/*
 * Main screen that pages through five fragments in a ViewPager kept in step with a bottom tab bar,
 * and shows a server-fetched notice in the inherited scrolling notice view. initView binds the
 * views, starts the notice request, wires the pager and tab controller to drive each other, then
 * picks the start page from the "index" extra. The notice field is the shared state: the network
 * callback fills it, and tab selection and onResume re-show it whenever the notice view is
 * visible. Each tab also switches the toolbar mode (title hidden, title shown, or all hidden).
 */
package game.app.com.yaohuoapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.api.Apis;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.activity.SearchResultActivity;
import game.app.com.yaohuoapp.ui.adaptor.ViewPagerAdapter;
import game.app.com.yaohuoapp.ui.entity.SplashData;
import game.app.com.yaohuoapp.ui.fragment.DownFragment;
import game.app.com.yaohuoapp.ui.fragment.GameTypeFragment;
import game.app.com.yaohuoapp.ui.fragment.HomeFragment;
import game.app.com.yaohuoapp.ui.fragment.PayFragment;
import game.app.com.yaohuoapp.ui.fragment.PersonalFragment;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.Controller;
import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.TabItemBuilder;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.main_tab)
    PagerBottomTabLayout mTab;
    @BindView(R.id.main_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.activity_main)
    LinearLayout mLinearLayout;

    /**
     * Tab controller built in initView; the page-change listener calls it, so it must exist before
     * the first page change.
     */
    private Controller controller;
    /**
     * Start page from the launching intent; -1 when absent, and only 3 has an effect.
     */
    private int index;

    /**
     * Shared with HomeFragment; declared above fragmentList so field initializers run it first and
     * the fragment receives a non-null list.
     */
    private final List<SplashData> mSplashList = new ArrayList<>();

    /**
     * Page order here must match the order of tabs added in initView, since page and tab positions
     * are used interchangeably.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {
        {
            add(new HomeFragment(mSplashList));
            add(new GameTypeFragment());
            add(new PayFragment());
            add(new DownFragment());
            add(new PersonalFragment());
        }
    };

    /**
     * Last notice from the server; stays empty until a request returns code 1, and every refresh
     * check skips an empty notice.
     */
    String notice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The extra is read before initView, which uses it to choose the first page.
        index = getIntent().getIntExtra("index", -1);
        initView();
        mToolbarUser.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d("kadaj----------9999999999");
    }

    private void initView() {
        // Binding must come first: every @BindView field used below is null until then.
        ButterKnife.bind(this);
        // The request is asynchronous, so the reply may arrive before or after the pager and tabs
        // are set up.
        getNotice();
        mViewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The limit counts pages kept on each side, so with five pages none of the fragments is
        // ever destroyed while swiping.
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                controller.setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first tab is built separately so it can use its own builder; all five tabs share the
        // same selected color.
        TabItemBuilder tabItemBuilder = new TabItemBuilder(this).create()
                .setDefaultIcon(R.drawable.yh_game_highlighted)
                .setText(getString(R.string.yh_str_navigation_homoe))
                .setSelectedColor(ContextCompat.getColor(getBaseContext(), R.color.yh_color_write))
                .build();

        mTab.setBackgroundColor(Color.parseColor("#27c7cc"));
        controller = mTab.builder()
                .addTabItem(tabItemBuilder)
                .addTabItem(R.drawable.yh_gift_line, getString(R.string.yh_str_navigation_game), ContextCompat.getColor(getBaseContext(), R.color.yh_color_write))
                .addTabItem(R.drawable.yh_bnt_tehui_on, getString(R.string.yh_str_navigation_pay), ContextCompat.getColor(getBaseContext(), R.color.yh_color_write))
                .addTabItem(R.drawable.yh_download_line, getString(R.string.yh_str_navigation_down), ContextCompat.getColor(getBaseContext(), R.color.yh_color_write))
                .addTabItem(R.drawable.yh_me_line, getString(R.string.yh_str_navigation_user), ContextCompat.getColor(getBaseContext(), R.color.yh_color_write))
                .build();

        // Opening with extra 3 jumps to the download page; any other value, including the -1
        // default, shows the home page.
        if (index == 3) {
            mViewpager.setCurrentItem(3);
            // Runs after the controller is built, so the page listener fired by setCurrentItem can
            // reach it.
            controller.setSelect(3);
        } else {
            mViewpager.setCurrentItem(0);
        }
        controller.addTabItemClickListener(new OnTabItemSelectListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSelected(int index, Object tag) {
                mViewpager.setCurrentItem(index);
                switch (index) {
                    // Home and tab 1 hide the toolbar title and restart the notice marquee so it
                    // scrolls again after being off-screen.
                    case 0:
                        hideToolTitle();
                        if ((tv_notice.getVisibility() == View.VISIBLE) && !"".equals(notice)) {
                            tv_notice.setText(notice);
                            tv_notice.setText(notice);
                            tv_notice.stopScroll();
                            tv_notice.startScroll();
                        }
                        break;
                    case 1:
                        hideToolTitle();
                        if ((tv_notice.getVisibility() == View.VISIBLE) && !"".equals(notice)) {
                            tv_notice.setText(notice);
                            tv_notice.setText(notice);
                            tv_notice.stopScroll();
                            tv_notice.startScroll();
                        }
                        break;
                    // Tabs 2 and 3 show the title bar and set it to the tab's name.
                    case 2:
                        ShowTitle1();
                        setTitles(getString(R.string.yh_str_navigation_pay));
                        break;
                    case 3:
                        ShowTitle1();
                        setTitles(getString(R.string.yh_str_navigation_down));
                        break;
                    // The user tab asks listeners of this action to reload user info, then hides
                    // every toolbar.
                    case 4:
                        sendBroadcast(new Intent("action.update.user_info"));
                        hideAllToolbar();
                        break;
                }
            }

            @Override
            public void onRepeatClick(int index, Object tag) {

            }
        });
        mToolbarScann.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchResultActivity.class));
            }
        });
    }

    private void getNotice() {
        // Body is a JSON object with keys a, x and y filled from the channel constants.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);

        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<String>post(Apis.URL_NOTICE).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                L.d("公告：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts as success; any other code leaves notice unchanged, and a
                    // malformed body only prints a stack trace.
                    if (code == 1) {
                        notice = jsonObject.getString("data");
                        // Shown right away only if the notice view is visible; otherwise the next
                        // tab switch or resume shows it.
                        if (tv_notice.getVisibility() == View.VISIBLE) {
                            tv_notice.setText(notice);
                            tv_notice.setText(notice);
                            // Stopping before starting restarts the scroll from the beginning with
                            // the new text.
                            tv_notice.stopScroll();
                            tv_notice.startScroll();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the stored notice after returning from another screen, so the marquee resumes
        // scrolling.
        if ((tv_notice.getVisibility() == View.VISIBLE) && !"".equals(notice)) {
            tv_notice.setText(notice);
            tv_notice.setText(notice);
            tv_notice.stopScroll();
            tv_notice.startScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar user button jumps to page 4 like the user tab but does not send the
        // user-info broadcast.
        if(v.getId() == mToolbarUser.getId()){
            mViewpager.setCurrentItem(4);
            controller.setSelect(4);
            hideAllToolbar();
        }
    }

    // Translucent status and navigation bars
    private void initState() {
        // Translucent bar flags exist only from API 19, so older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
