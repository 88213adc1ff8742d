/*
 * Gives each subclass fragment a PopupWindowUtil, created once the view exists, whose key listener
 * closes the popup on the back key and reports that key as consumed. The popup is dismissed again
 * when the fragment is destroyed. Subclasses that override onViewCreated must call super first so
 * the field is set before they use it.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import game.app.com.yaohuoapp.util.PopupWindowUtil;

/**
 * des:Fragment的基类
 */
public class BaseFragment extends Fragment {

    /**
     * Null until onViewCreated runs; onDestroy uses it without a check, so a view is expected to
     * have been created by then.
     */
    protected PopupWindowUtil popupWindowUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        popupWindowUtil = new PopupWindowUtil(getContext());
        //返回键关闭弹窗
        popupWindowUtil.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the back key is consumed; any other key returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindowUtil.dismissPopupWindow();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        popupWindowUtil.dismissPopupWindow();
    }
}
