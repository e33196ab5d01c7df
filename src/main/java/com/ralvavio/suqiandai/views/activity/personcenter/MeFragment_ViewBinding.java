/*
 * Connects a MeFragment's layout to the fragment. The constructor finds each required view in the
 * given root and stores five of them in the fragment's fields. It also routes clicks from seven
 * views to the fragment's single onViewClicked method through debouncing listeners. Each clickable
 * view is also kept in its own field here so that unbind can later detach its listener.
 * Construction must happen on the UI thread, and unbind may run only once, because a second call
 * finds target already null and throws.
 */
package com.ralvavio.suqiandai.views.activity.personcenter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.widgit.TitleBar;

/**
 * The type parameter lets subclasses of MeFragment use this binding. target stays set from
 * construction until unbind clears it.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the icon view only so unbind can remove its click listener; the other view fields below
   * serve the same purpose for their own views.
   */
  private View view2131624069;

  private View view2131624280;

  private View view2131624281;

  private View view2131624282;

  private View view2131624283;

  private View view2131624285;

  private View view2131624286;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title bar is stored as a field only and gets no click handler.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // A required lookup throws, with a message naming this field and method, if the id is absent
    // from source; it never leaves a null behind.
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
    view2131624069 = view;
    // Every listener forwards the clicked view to onViewClicked, so that method must tell the
    // views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.login, "field 'tvLogin'", TextView.class);
    view2131624280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onViewClicked'");
    // btnExit is stored as a plain View, so no cast is made here.
    target.btnExit = view;
    view2131624286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four rows from here on get click handlers but have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.rl_question, "method 'onViewClicked'");
    view2131624281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'onViewClicked'");
    view2131624282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version_update, "method 'onViewClicked'");
    view2131624283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onViewClicked'");
    view2131624285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.icon = null;
    target.tvLogin = null;
    target.tvVersion = null;
    target.btnExit = null;

    // Each listener is cleared before its view reference is dropped, so the views no longer reach
    // the fragment through the anonymous listeners.
    view2131624069.setOnClickListener(null);
    view2131624069 = null;
    view2131624280.setOnClickListener(null);
    view2131624280 = null;
    view2131624286.setOnClickListener(null);
    view2131624286 = null;
    view2131624281.setOnClickListener(null);
    view2131624281 = null;
    view2131624282.setOnClickListener(null);
    view2131624282 = null;
    view2131624283.setOnClickListener(null);
    view2131624283 = null;
    view2131624285.setOnClickListener(null);
    view2131624285 = null;

    this.target = null;
  }
}
