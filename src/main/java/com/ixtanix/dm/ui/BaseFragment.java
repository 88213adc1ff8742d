/*
 * Base fragment that gives subclasses a popup helper. The helper is created in onViewCreated,
 * closes on the back key, and is dismissed in onDestroy.
 */
package com.ixtanix.dm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.ixtanix.dm.util.PopupWindowUtil;

public class BaseFragment extends Fragment {

    protected PopupWindowUtil popupWindowUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created per view, so popupWindowUtil is null until onViewCreated has run.
        popupWindowUtil = new PopupWindowUtil(getContext());

        popupWindowUtil.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Back closes the popup and consumes the key; any other key passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowUtil.dismissPopupWindow();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open popup so that it does not outlive the fragment.
        popupWindowUtil.dismissPopupWindow();
    }
}
