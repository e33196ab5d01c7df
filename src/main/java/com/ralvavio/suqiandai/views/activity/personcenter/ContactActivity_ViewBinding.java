/*
 * Binds ContactActivity's two text fields and wires four views to its onClick: the number, the QQ
 * entry, the phone icon and the working hours. Each clickable view is kept in a field so unbind
 * can remove its listener. unbind also nulls the target's fields and then the target, so a second
 * call throws.
 */
package com.ralvavio.suqiandai.views.activity.personcenter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
  protected T target;

  private View mPhoneView;

  private View mQQView;

  /**
   * The icon and working-hours views set no field on the target and are looked up only for clicks.
   * They must still exist in the layout, or the constructor throws.
   */
  private View telephoneView;

  private View worktimeView;

  @UiThread
  public ContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup supplies both the mPhone field and a click source, so an error message names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_contact_number, "field 'mPhone' and method 'onClick'");
    target.mPhone = Utils.castView(view, R.id.tv_contact_number, "field 'mPhone'", TextView.class);
    mPhoneView = view;
    // Taps are debounced and passed on with the tapped view, and onClick switches on that view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_qq, "field 'mQQ' and method 'onClick'");
    target.mQQ = Utils.castView(view, R.id.tv_contact_qq, "field 'mQQ'", TextView.class);
    mQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_telephone, "method 'onClick'");
    telephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_worktime, "method 'onClick'");
    worktimeView = view;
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
    // A null target means bindings were already cleared, so repeating unbind is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhone = null;
    target.mQQ = null;

    // Each listener is removed before its reference is dropped, so the view keeps no path back to
    // the activity.
    mPhoneView.setOnClickListener(null);
    mPhoneView = null;
    mQQView.setOnClickListener(null);
    mQQView = null;
    telephoneView.setOnClickListener(null);
    telephoneView = null;
    worktimeView.setOnClickListener(null);
    worktimeView = null;

    this.target = null;
  }
}
