/*
 * Binds SettingsActivity's clear-cache and check-update rows as SuperTextView fields, and sends
 * taps on those two rows and on the exit row to the activity's onClick(View). Each row is looked
 * up once and used both for its field and for its listener. The exit row gets a listener but no
 * field. unbind reverses both steps and may run only once.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;

import game.app.com.yaohuoapp.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View viewSettingCleanCache;

  private View viewSettingDetectionUpdate;

  private View viewSettingExit;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then throws if the view is not a
    // SuperTextView, so a layout change fails here at bind time.
    view = Utils.findRequiredView(source, R.id.setting_clean_cache, "field 'mCleanCache' and method 'onClick'");
    target.mCleanCache = Utils.castView(view, R.id.setting_clean_cache, "field 'mCleanCache'", SuperTextView.class);
    viewSettingCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_detection_update, "field 'mDetectionUpdate' and method 'onClick'");
    target.mDetectionUpdate = Utils.castView(view, R.id.setting_detection_update, "field 'mDetectionUpdate'", SuperTextView.class);
    viewSettingDetectionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit, "method 'onClick'");
    viewSettingExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCleanCache = null;
    target.mDetectionUpdate = null;

    // The listeners are removed before the view references are dropped; doing it the other way
    // round would call setOnClickListener on null.
    viewSettingCleanCache.setOnClickListener(null);
    viewSettingCleanCache = null;
    viewSettingDetectionUpdate.setOnClickListener(null);
    viewSettingDetectionUpdate = null;
    viewSettingExit.setOnClickListener(null);
    viewSettingExit = null;

    this.target = null;
  }
}
