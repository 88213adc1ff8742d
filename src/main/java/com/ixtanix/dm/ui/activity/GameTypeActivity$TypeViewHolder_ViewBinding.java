/*
 * Binds the image and text views of one GameTypeActivity.TypeViewHolder from its item view. unbind
 * sets both to null and drops the target, so a second call throws IllegalStateException.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class GameTypeActivity$TypeViewHolder_ViewBinding<T extends GameTypeActivity.TypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameTypeActivity$TypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the row layout lacks either id or the view is of another type.
    target.mTypeImg = Utils.findRequiredViewAsType(source, R.id.item_type_img, "field 'mTypeImg'", ImageView.class);
    target.mTypeText = Utils.findRequiredViewAsType(source, R.id.item_type_text, "field 'mTypeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeImg = null;
    target.mTypeText = null;

    this.target = null;
  }
}
