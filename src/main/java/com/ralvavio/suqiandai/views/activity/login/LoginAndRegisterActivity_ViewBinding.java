/*
 * Connects LoginAndRegisterActivity to its inflated layout. The constructor finds each required
 * view in source, assigns six view fields on the target, and attaches a debouncing click listener
 * to seven views, all of which forward to target.onClick. Each clicked view is also kept in its
 * own field, so unbind can detach its listener later. unbind clears the target's fields, removes
 * every listener and drops the target; a second call throws.
 */
package com.ralvavio.suqiandai.views.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class LoginAndRegisterActivity_ViewBinding<T extends LoginAndRegisterActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  protected T target;

  /**
   * These fields hold the clicked views only so unbind can remove their listeners.
   */
  private View view2131624149;

  private View view2131624144;

  private View view2131624151;

  private View view2131624146;

  private View view2131624152;

  private View view2131624153;

  private View view2131624154;

  @UiThread
  public LoginAndRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhone'", EditText.class);
    target.tvVC = Utils.findRequiredViewAsType(source, R.id.tv_vc, "field 'tvVC'", TextView.class);
    target.mVC = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'mVC'", EditText.class);
    // btn_get_vc is both a bound field and a click target, so it is looked up once, cast, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_get_vc, "field 'btnGetVC' and method 'onClick'");
    target.btnGetVC = Utils.castView(view, R.id.btn_get_vc, "field 'btnGetVC'", TextView.class);
    view2131624149 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'mSelect' and method 'onClick'");
    target.mSelect = Utils.castView(view, R.id.iv_select, "field 'mSelect'", ImageView.class);
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_finish, btn_has, btn_stroll, tv_agree and tv_agreement_name only receive clicks and are
    // never assigned to a field.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    view2131624144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_has, "method 'onClick'");
    view2131624151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stroll, "method 'onClick'");
    view2131624146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_name, "method 'onClick'");
    view2131624154 = view;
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
    // The null target guards against running unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity stop holding references to its views.
    target.tvPhone = null;
    target.mPhone = null;
    target.tvVC = null;
    target.mVC = null;
    target.btnGetVC = null;
    target.mSelect = null;

    // Removing each listener breaks the view-to-target reference held by the anonymous listener.
    view2131624149.setOnClickListener(null);
    view2131624149 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624144.setOnClickListener(null);
    view2131624144 = null;
    view2131624151.setOnClickListener(null);
    view2131624151 = null;
    view2131624146.setOnClickListener(null);
    view2131624146 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624154.setOnClickListener(null);
    view2131624154 = null;

    // Clearing target last is what makes a later unbind throw.
    this.target = null;
  }
}
