/*
 * Wraps a focusable, centred loading popup built from the popup_loading layout. The constructor
 * inflates the view and creates the window once. The setters change its prompt text. Show and
 * dismiss act only when the visibility actually changes.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtanix.dm.R;

public class PopupWindowUtil {
  private PopupWindow mPopupWindow;
        private View mPopupView;

  public PopupWindowUtil(Context context) {
    mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_loading,null);
    mPopupView.setFocusable(true);
    mPopupView.setFocusableInTouchMode(true);
    // The final true makes the window focusable, so the popup view can receive key events for
    // setOnKeyListener.
    mPopupWindow = new PopupWindow(mPopupView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true);
    mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
      }
    });
  }

  /**
   * Both overloads look up tv_prompt on every call and set the same TextView.
   */
  public void setTitle(int resId) {
    ((TextView) mPopupView.findViewById(R.id.tv_prompt)).setText(resId);
  }

  public void setTitle(String title) {
    ((TextView) mPopupView.findViewById(R.id.tv_prompt)).setText(title);
  }

  public void setOnKeyListener(View.OnKeyListener listener) {
    if (mPopupView != null) {
      mPopupView.setOnKeyListener(listener);
    }
  }

  public void showPopupWindow() {
    // The isShowing guard makes repeated show calls do nothing.
    if (mPopupWindow != null && !mPopupWindow.isShowing()) {
      mPopupWindow.showAtLocation(mPopupView.getRootView(), Gravity.CENTER, 0, 0);
    }
  }

  public void dismissPopupWindow() {
    // Likewise, dismissing an already hidden popup does nothing.
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
    }
  }
}
