/*
 * Wraps a loading popup built from the popup_loading layout. The constructor inflates the view and
 * creates the PopupWindow once. The setTitle overloads change the prompt text in place.
 * showPopupWindow and dismissPopupWindow check isShowing first, so calling either one twice does
 * nothing the second time.
 */
package game.app.com.yaohuoapp.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import game.app.com.yaohuoapp.R;

/**
 * description: 加载框
 */
public class PopupWindowUtil {
    private PopupWindow mPopupWindow;
    private View mPopupView;

    public PopupWindowUtil(Context context) {
        mPopupView = LayoutInflater.from(context).inflate(
                R.layout.popup_loading, null);
        // The content view is made focusable in touch mode so that a listener set through
        // setOnKeyListener can receive key events while the popup is up.
        mPopupView.setFocusable(true);
        mPopupView.setFocusableInTouchMode(true);
        // The window wraps its content, and the final true makes it focusable, so it takes input
        // focus from the screen behind it.
        mPopupWindow = new PopupWindow(mPopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    // 设置提示内容
    public void setTitle(int resId) {
        TextView tipsTV = (TextView) mPopupView.findViewById(R.id.tv_prompt);
        tipsTV.setText(resId);
    }

    public void setTitle(String text) {
        TextView tipsTV = (TextView) mPopupView.findViewById(R.id.tv_prompt);
        tipsTV.setText(text);
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        if (mPopupView != null){
            mPopupView.setOnKeyListener(onKeyListener);
        }
    }

    // 显示popupwindow
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // Centred with no offset, relative to the root of the popup's own content view.
            mPopupWindow.showAtLocation(mPopupView.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    // 销毁popup
    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
