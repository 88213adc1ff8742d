/*
 * Butter Knife binder for FragmentIntroduce: it copies two text views and a recycler view from the
 * inflated layout into the fragment's fields and clears them on unbind, which may run only once.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;

public class FragmentIntroduce_ViewBinding<T extends FragmentIntroduce> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentIntroduce_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_jieshao = Utils.findRequiredViewAsType(source, R.id.tv_jieshao, "field 'tv_jieshao'", TextView.class);
    target.mDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'mDetails'", TextView.class);
    // This layout uses the id recyclerView, not recycler_view as the list fragments do, so
    // renaming either id needs the matching lookup changed.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_jieshao = null;
    target.mDetails = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
