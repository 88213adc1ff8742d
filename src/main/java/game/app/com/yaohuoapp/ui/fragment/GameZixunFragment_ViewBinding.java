/*
 * ButterKnife binding for GameZixunFragment: the constructor assigns mStatusView and
 * tv_pay_content from the inflated view and throws if either id is missing or has the wrong type.
 * unbind nulls both fields and drops the target.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.StatusViewLayout;

public class GameZixunFragment_ViewBinding<T extends GameZixunFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameZixunFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusViewLayout.class);
    target.tv_pay_content = Utils.findRequiredViewAsType(source, R.id.tv_pay_content, "field 'tv_pay_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusView = null;
    target.tv_pay_content = null;

    this.target = null;
  }
}
