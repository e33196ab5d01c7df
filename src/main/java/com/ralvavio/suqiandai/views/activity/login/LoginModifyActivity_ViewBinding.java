/*
 * Binds LoginModifyActivity's views and clicks through ButterKnife. The constructor finds each
 * required view under source and stores six of them in the target's fields. It also attaches
 * debouncing listeners that forward taps on the switch icon, the get-code button, the finish
 * button and the not-modify button to target.onClick. Four view fields keep the clicked views so
 * unbind can detach the listeners, null the target's fields and then drop the target; a second
 * unbind throws.
 */
package com.ralvavio.suqiandai.views.activity.login;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class LoginModifyActivity_ViewBinding<T extends LoginModifyActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the not-modify button, which has no target field and is kept only so unbind can clear
   * its listener.
   */
  private View view2131624150;

  private View view2131624142;

  private View view2131624149;

  private View view2131624144;

  @UiThread
  public LoginModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPSW = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'tvPSW'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
    // One lookup both fills ivSwitchText and receives the listener, so the icon stored in the
    // target is the one whose taps reach onClick.
    view = Utils.findRequiredView(source, R.id.iv_switch_text, "field 'ivSwitchText' and method 'onClick'");
    target.ivSwitchText = Utils.castView(view, R.id.iv_switch_text, "field 'ivSwitchText'", ImageView.class);
    view2131624142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the tapped view, so onClick can tell the buttons apart by getId.
        target.onClick(p0);
      }
    });
    target.tvVC = Utils.findRequiredViewAsType(source, R.id.tv_vc, "field 'tvVC'", TextView.class);
    target.mVC = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'mVC'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_vc, "field 'btnGetVC' and method 'onClick'");
    target.btnGetVC = Utils.castView(view, R.id.btn_get_vc, "field 'btnGetVC'", TextView.class);
    view2131624149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view2131624144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like every view looked up here, findRequiredView throws if the layout lacks btn_not_modify,
    // so the binding fails rather than leaving a listener unset.
    view = Utils.findRequiredView(source, R.id.btn_not_modify, "method 'onClick'");
    view2131624150 = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPSW = null;
    target.mPassword = null;
    target.ivSwitchText = null;
    target.tvVC = null;
    target.mVC = null;
    target.btnGetVC = null;

    view2131624142.setOnClickListener(null);
    view2131624142 = null;
    view2131624149.setOnClickListener(null);
    view2131624149 = null;
    view2131624144.setOnClickListener(null);
    view2131624144 = null;
    // Detaching the listener drops the reference to the target held by the anonymous listener.
    view2131624150.setOnClickListener(null);
    view2131624150 = null;

    // Clearing target last makes the null check above reject any further unbind.
    this.target = null;
  }
}
