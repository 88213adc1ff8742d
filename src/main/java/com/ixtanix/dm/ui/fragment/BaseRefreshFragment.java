/*
 * Fragment base class giving callers a refresh() hook that does nothing unless a subclass
 * overrides it.
 */
package com.ixtanix.dm.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 描述：fragment刷新基类
 */
public class BaseRefreshFragment extends Fragment {
    public void refresh(){
    };
}
