/*
 * Binds the four child views of one gift row to the matching fields of a GiftViewHolder, then
 * clears them again. The constructor finds each view by id in the row's root view and casts it to
 * the field's type. unbind nulls the same fields and drops the target, so calling it a second time
 * throws.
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
import com.github.czy1121.view.RoundButton;

public class MyGiftActivity$GiftViewHolder_ViewBinding<T extends MyGiftActivity.GiftViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyGiftActivity$GiftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout mismatch shows up when the row is created.
    target.icon = Utils.findRequiredViewAsType(source, R.id.gift_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.gift_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.gift_content, "field 'content'", TextView.class);
    target.conversionCode = Utils.findRequiredViewAsType(source, R.id.gift_conversion_code, "field 'conversionCode'", RoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.content = null;
    target.conversionCode = null;

    this.target = null;
  }
}
