/*
 * Connects FeedbackActivity to its layout: the constructor finds the two EditTexts and the submit
 * button in the source view, stores them in the activity's fields and sends submit clicks to the
 * activity's no-argument onClick; unbind undoes this and may run only once.
 */
package com.ixtanix.dm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtanix.dm.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the submit button.
   */
  private View view2131689632;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mQuestions = Utils.findRequiredViewAsType(source, R.id.feedback_questions, "field 'mQuestions'", EditText.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submit, "method 'onClick'");
    view2131689632 = view;
    // DebouncingOnClickListener is used so that taps arriving in quick succession collapse into
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuestions = null;
    target.mContact = null;

    // Clearing the listener drops the anonymous class that holds the activity.
    view2131689632.setOnClickListener(null);
    view2131689632 = null;

    this.target = null;
  }
}
