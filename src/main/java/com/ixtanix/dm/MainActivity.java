/*
 * Hosts four fragments in a ViewPager under a bottom tab bar and keeps the two in step. A tab
 * click moves the pager and sets the toolbar title and buttons, while a swipe moves the tab
 * selection through the controller. The toolbar search and right buttons, inherited from
 * BaseActivity, open the search screen and the download screen. Each resume hides the soft
 * keyboard after a delay, and destroying the activity pauses all downloads.
 */
package com.ixtanix.dm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.activity.SearchResultActivity;
import com.ixtanix.dm.ui.activity.TablayoutActivity;
import com.ixtanix.dm.ui.adapter.ViewPagerAdapter;
import com.ixtanix.dm.ui.fragment.DynamicFragment;
import com.ixtanix.dm.ui.fragment.HomeFragment;
import com.ixtanix.dm.ui.fragment.OpenServiceFragment;
import com.ixtanix.dm.ui.fragment.PersonalFragment;
import com.ixtanix.dm.util.Constants;
import com.lzy.okserver.download.DownloadService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.majiajie.pagerbottomtabstrip.Controller;
import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.TabItemBuilder;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_tab)
    PagerBottomTabLayout mTab;
    @BindView(R.id.main_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.activity_main)
    LinearLayout mLinearLayout;

    /**
     * The list order fixes the page indices 0 to 3, which must match the order the tabs are added
     * below and the cases in onSelected.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {{
        add(new HomeFragment());
        add(new OpenServiceFragment());
        add(new DynamicFragment());
        add(new PersonalFragment());
    }};

    /**
     * This is assigned only near the end of initView, while the page listener uses it, so the
     * listener depends on initView finishing before any page change.
     */
    private Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        // Binding has to come first, because the three view fields are null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        mViewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Page 0 is selected before the change listener is attached, so this call cannot reach the
        // still-null controller.
        mViewpager.setCurrentItem(0);
        // Setting the limit to the list size, four pages, keeps every fragment alive, so switching
        // tabs does not recreate the pages.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the swipe direction of the sync: the selected page index becomes the tab
                // index.
                controller.setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first tab is built through TabItemBuilder, while the other three use the addTabItem
        // shorthand with the same selected colour.
        TabItemBuilder tabItemBuilder = new TabItemBuilder(MainActivity.this).create()
                .setDefaultIcon(R.drawable.nav_home)
                .setText(getString(R.string.nav_home_page))
                .setSelectedColor(ContextCompat.getColor(getBaseContext(), R.color.navBackground))
                .build();

        //创建按钮
        controller = mTab.builder()
                .addTabItem(tabItemBuilder)
                .addTabItem(R.drawable.nav_open_service, getString(R.string.nav_open_take_table), ContextCompat.getColor(getBaseContext(), R.color.navBackground))
                .addTabItem(R.drawable.nav_dynamic, getString(R.string.nav_dynamic), ContextCompat.getColor(getBaseContext(), R.color.navBackground))
                .addTabItem(R.drawable.nav_personal, getString(R.string.nav_personal), ContextCompat.getColor(getBaseContext(), R.color.navBackground))
                .build();
        //添加按钮点击监听
        controller.addTabItemClickListener(new OnTabItemSelectListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSelected(int index, Object tag) {
                //切换fragment界面
                mViewpager.setCurrentItem(index);
                // Both toolbar buttons are hidden first, and the matching case then shows at most
                // one: index 0 shows the right button and index 1 shows search.
                mToolbarSearch.setVisibility(View.GONE);
                mToolbarRight.setVisibility(View.GONE);
                //fragment对应的标题
                String title = "";
                switch (index) {
                    case 0:
                        title = getString(R.string.nav_home_page);
                        mToolbarRight.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        mToolbarSearch.setVisibility(View.VISIBLE);
                        title = getString(R.string.game_open_take_table);
                        break;
                    case 2:
                        title = getString(R.string.dynamic_consulting);
                        break;
                    case 3:
                        title = getString(R.string.nav_personal_center);
                        break;
                }
                setTitle(title);
            }

            @Override
            public void onRepeatClick(int index, Object tag) {

            }
        });
        hideToolbarBack();
        mToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchResultActivity.class));
            }
        });
        mToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentDownloadManager = new Intent(MainActivity.this, TablayoutActivity.class);
                // TablayoutActivity receives the extra "index" with the value 3.
                intentDownloadManager.putExtra("index", 3);
                startActivity(intentDownloadManager);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //关闭输入键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Constants.hideSoftInput(MainActivity.this);
            }
        }, 500);
        // Moving focus to the root layout keeps an input field from holding focus when the screen
        // returns.
        mLinearLayout.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭Activity时暂停所有下载任务
        DownloadService.getDownloadManager().pauseAllTask();
    }
}
