/*
 * Generic host screen whose content is chosen by the "index" extra. Index 1 shows two tabs for
 * user and phone registration, and indexes 2 to 5 hide the tab strip and show a single fragment
 * built from the "gameclass" or "typeid" extra. The title is set to a default and then replaced
 * per case. The TabLayout and ViewPager are linked both ways: tab selection moves the pager
 * through TabLayoutOnTabSelectListener, and swiping pages updates the selected tab.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.adaptor.ViewPagerAdapter;
import game.app.com.yaohuoapp.ui.fragment.GameBandanFragment;
import game.app.com.yaohuoapp.ui.fragment.GameOpenFrament;
import game.app.com.yaohuoapp.ui.fragment.GenerousSubsidiesFragment;
import game.app.com.yaohuoapp.ui.fragment.RecommendFragment;
import game.app.com.yaohuoapp.ui.fragment.RegisterPhoneFragment;
import game.app.com.yaohuoapp.ui.fragment.RegisterUserFragment;
import game.app.com.yaohuoapp.util.TabLayoutOnTabSelectListener;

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

        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        ShowTitle();
        setTitles(getString(R.string.register));
        // -1 marks a missing extra. Without "index", nothing is added and the pager gets no
        // adapter.
        int index = getIntent().getIntExtra("index", -1);
        int typeid = getIntent().getIntExtra("typeid", -1);
        int gameClassType = getIntent().getIntExtra("gameclass", -1);
        if (index != -1) {
            List<Fragment> fragmentList = new ArrayList<>();
            // An index outside 1 to 5 matches no case, so fragmentList stays empty but the pager
            // is still set up.
            switch (index) {
                case 1: // 会员注册
                    setTitles(getString(R.string.register_new_account));
                    // 添加
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.register_user));
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.register_phone));

                    fragmentList.add(new RegisterUserFragment());
                    fragmentList.add(new RegisterPhoneFragment());
                    break;
                case 2: // 游戏类型
                    setTitles(getString(R.string.yh_str_game_type));
                    mTabLayout.setVisibility(View.GONE);
                    // Receives the "gameclass" extra, which is -1 if the caller left it out.
                    fragmentList.add(GenerousSubsidiesFragment.newInstance(gameClassType));
                    break;
                case 3: // 游戏版单
                    setTitles(getString(R.string.yh_str_game_bandan));
                    mTabLayout.setVisibility(View.GONE);
                    fragmentList.add(GameBandanFragment.newInstance(typeid));
                    break;
                case 4: // 游戏推荐
                    setTitles(getString(R.string.yh_str_game_recommend));
                    mTabLayout.setVisibility(View.GONE);
                    // Receives "typeid" through the constructor, unlike the newInstance factories
                    // used above.
                    fragmentList.add(new RecommendFragment(typeid));
                    break;
                case 5: // 游戏开服表
                    setTitles(getString(R.string.yh_str_open_game));
                    mTabLayout.setVisibility(View.GONE);
                    fragmentList.add(new GameOpenFrament());
                    break;
            }
            // 添加
            mTabLayout.addOnTabSelectedListener(new TabLayoutOnTabSelectListener(mViewPager));
            mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            // A limit of count − 1 keeps every page alive; for example, 2 fragments give a limit
            // of 1. The single-page cases compute 0, which ViewPager raises to its minimum of 1.
            mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        }
    }
}
