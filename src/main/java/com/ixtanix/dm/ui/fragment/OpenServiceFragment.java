/*
 * Hosts two pages in a ViewPager linked to a TabLayout: upcoming server openings from
 * OpeningServiceFragment and past ones from HostoryServiceFragment. New page fragments are created
 * on every onViewCreated and handed to ServiceTabAdapter, along with the child fragment manager
 * and the two tab titles.
 */
package com.ixtanix.dm.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.adapter.ServiceTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpenServiceFragment extends Fragment {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    List<BaseRefreshFragment> fragmentList;

    public OpenServiceFragment() {
        // Required empty public constructor

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_open_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        mTabLayout.addTab(mTabLayout.newTab().setText("即将开服"));
        mTabLayout.addTab(mTabLayout.newTab().setText("历史开服"));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The order of fragmentList must match the title array passed to the adapter: index 0 is
        // upcoming, index 1 is history.
        fragmentList = new ArrayList<>();
        fragmentList.add(new OpeningServiceFragment());
        fragmentList.add(new HostoryServiceFragment());
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new ServiceTabAdapter(getChildFragmentManager(), getActivity(), fragmentList, new String[]{"即将开服", "历史开服"}));


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
