/*
 * Butter Knife binder for PersonalFragment that both fills view fields and wires clicks. The
 * constructor binds seven fields, among them the nickname text, two message rows, a status view
 * and three service text views, and attaches a debouncing click listener to twelve views, each of
 * which forwards to the fragment's single onClick. Every clicked view is also kept in a private
 * field so unbind can detach its listener. unbind nulls the fragment fields, removes the twelve
 * listeners and then forgets the fragment; calling it twice throws.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.view.StatusViewLayout;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  /**
   * Views kept only so unbind can remove their listeners; the first three are also bound as
   * fragment fields, the rest are click-only.
   */
  private View viewTvUserName;

  private View viewLlUserMessage;

  private View viewRlUserMessage;

  private View viewImgUser;

  private View viewRlUserSetting;

  private View viewLlUserGift;

  private View viewLlUserSecurity;

  private View viewLlUserDown;

  private View viewLlUserOpinion;

  private View viewLlUserService;

  private View viewLlUserSystem;

  private View viewLlUserUpdate;

  @UiThread
  public PersonalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup; after each assignment it is copied into its own field before the
    // next lookup overwrites it.
    View view;
    // The description string names both the field and the method so a missing-view error says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mNickname' and method 'onClick'");
    target.mNickname = Utils.castView(view, R.id.tv_user_name, "field 'mNickname'", TextView.class);
    viewTvUserName = view;
    // The listener drops any click arriving before the main thread has processed the one just
    // accepted, so rapid repeat taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same onClick, which therefore has to tell
        // the views apart, for example by id.
        target.onClick(p0);
      }
    });
    // This layout's status view has id per_status_view, unlike status_view in the other fragments.
    target.mStatusViewLayout = Utils.findRequiredViewAsType(source, R.id.per_status_view, "field 'mStatusViewLayout'", StatusViewLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_user_message, "field 'll_user_message' and method 'onClick'");
    target.ll_user_message = Utils.castView(view, R.id.ll_user_message, "field 'll_user_message'", LinearLayout.class);
    viewLlUserMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_message, "field 'rl_user_message' and method 'onClick'");
    target.rl_user_message = Utils.castView(view, R.id.rl_user_message, "field 'rl_user_message'", RelativeLayout.class);
    viewRlUserMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three service text views are bound without listeners.
    target.tv_kefu_url = Utils.findRequiredViewAsType(source, R.id.tv_kefu_url, "field 'tv_kefu_url'", TextView.class);
    target.tv_kefu_qun = Utils.findRequiredViewAsType(source, R.id.tv_kefu_qun, "field 'tv_kefu_qun'", TextView.class);
    target.tv_kefu_qq = Utils.findRequiredViewAsType(source, R.id.tv_kefu_qq, "field 'tv_kefu_qq'", TextView.class);
    // Found only for its click handler; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.img_user, "method 'onClick'");
    viewImgUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_setting, "method 'onClick'");
    viewRlUserSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_gift, "method 'onClick'");
    viewLlUserGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_security, "method 'onClick'");
    viewLlUserSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_down, "method 'onClick'");
    viewLlUserDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_opinion, "method 'onClick'");
    viewLlUserOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_service, "method 'onClick'");
    viewLlUserService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_system, "method 'onClick'");
    viewLlUserSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_update, "method 'onClick'");
    viewLlUserUpdate = view;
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

    // Only the seven view fields are nulled here; the fragment keeps no click-only views.
    target.mNickname = null;
    target.mStatusViewLayout = null;
    target.ll_user_message = null;
    target.rl_user_message = null;
    target.tv_kefu_url = null;
    target.tv_kefu_qun = null;
    target.tv_kefu_qq = null;

    // Removing each listener drops its captured reference to the fragment, so the views no longer
    // keep the fragment reachable.
    viewTvUserName.setOnClickListener(null);
    viewTvUserName = null;
    viewLlUserMessage.setOnClickListener(null);
    viewLlUserMessage = null;
    viewRlUserMessage.setOnClickListener(null);
    viewRlUserMessage = null;
    viewImgUser.setOnClickListener(null);
    viewImgUser = null;
    viewRlUserSetting.setOnClickListener(null);
    viewRlUserSetting = null;
    viewLlUserGift.setOnClickListener(null);
    viewLlUserGift = null;
    viewLlUserSecurity.setOnClickListener(null);
    viewLlUserSecurity = null;
    viewLlUserDown.setOnClickListener(null);
    viewLlUserDown = null;
    viewLlUserOpinion.setOnClickListener(null);
    viewLlUserOpinion = null;
    viewLlUserService.setOnClickListener(null);
    viewLlUserService = null;
    viewLlUserSystem.setOnClickListener(null);
    viewLlUserSystem = null;
    viewLlUserUpdate.setOnClickListener(null);
    viewLlUserUpdate = null;

    // Cleared last: the listener removal above does not need it, and its absence is what makes a
    // second unbind throw.
    this.target = null;
  }
}
