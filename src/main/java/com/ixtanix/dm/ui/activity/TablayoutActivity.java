/*
 * Hosts a tab strip over a ViewPager whose tabs, title and fragments are chosen by the index
 * intent extra: 1 is registration, 2 game welfare, 3 downloads and 4 all games. Tabs and fragments
 * are added in the same order, so tab i maps to page i. Two listeners keep the selected tab and
 * the current page in step.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.ViewPagerAdapter;
import com.ixtanix.dm.ui.fragment.home.DownloadingCompleteFragment;
import com.ixtanix.dm.ui.fragment.home.DownloadingFragment;
import com.ixtanix.dm.ui.fragment.home.GenerousSubsidiesFragment;
import com.ixtanix.dm.ui.fragment.home.HotGameFragment;
import com.ixtanix.dm.ui.fragment.home.LatestGameFragment;
import com.ixtanix.dm.ui.fragment.home.QualityGoodsFragment;
import com.ixtanix.dm.ui.fragment.home.SentimentGameFragment;
import com.ixtanix.dm.ui.fragment.home.SuperRechargeFragment;
import com.ixtanix.dm.ui.fragment.personal.RegisterPhoneFragment;
import com.ixtanix.dm.ui.fragment.personal.RegisterUserFragment;
import com.ixtanix.dm.util.TabLayoutOnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TablayoutActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A missing extra gives -1, which skips the whole setup and leaves the screen without
        // tabs, pages or a title change.
        int index = getIntent().getIntExtra("index", -1);
        if (index != -1) {
            List<Fragment> fragmentList = new ArrayList<>();
            switch (index) {
                case 1://注册
                    setTitle(R.string.register_new_account);
                    //添加Tab
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.register_user));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.register_phone));

                    // Fragments must be added in the same order as the tabs above, since pages are
                    // matched to tabs by position.
                    fragmentList.add(new RegisterUserFragment());
                    fragmentList.add(new RegisterPhoneFragment());
                    break;
                case 2: //游戏福利
                    setTitle(R.string.home_game_welfare);
                    //添加Tab
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.welfare_generous_subsidies));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.welfare_quality_goods));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.welfare_super_recharge_proportion));

                    fragmentList.add(new GenerousSubsidiesFragment());
                    fragmentList.add(new QualityGoodsFragment());
                    fragmentList.add(new SuperRechargeFragment());
                    break;
                case 3://我的下载
                    setTitle(R.string.all_download);
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.new_download));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.complete_download));

                    fragmentList.add(new DownloadingFragment());
                    fragmentList.add(new DownloadingCompleteFragment());
                    break;
                case 4://全部游戏

                    setTitle(R.string.all_game);
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.latest_game));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.hot_game));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.sentiment_game));

                    fragmentList.add(new LatestGameFragment());
                    fragmentList.add(new HotGameFragment());
                    fragmentList.add(new SentimentGameFragment());

                    break;
            }
            //TabLayout选后监听事件
            mTabLayout.addOnTabSelectedListener(new TabLayoutOnTabSelectListener(mViewPager));
            //设置适配器
            mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
            //设置ViewPager滑动监听
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            // A limit of size minus one keeps every page of the set alive; for three tabs the
            // limit is 2, so switching between the first and last tab does not recreate either
            // fragment.
            mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        }
    }
}
