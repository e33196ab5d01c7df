/*
 * Connects MainActivity's annotated fields to views in the given layout and routes taps on the
 * three tab containers to MainActivity.onClick. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. It keeps the clickable views so unbind can detach their
 * listeners. unbind clears every field on the target and on itself, and may run only once.
 */
package com.ralvavio.suqiandai.views.activity.main;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View rlTab1View;

  private View rlTab2View;

  private View rlTab3View;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'content'", FrameLayout.class);
    // The same view becomes the rlTab1 field and the click source, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.rl_tab1, "field 'rlTab1' and method 'onClick'");
    target.rlTab1 = Utils.castView(view, R.id.rl_tab1, "field 'rlTab1'", RelativeLayout.class);
    rlTab1View = view;
    // The debouncing listener ignores repeated taps in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.iv_tab1, "field 'ivTab1'", ImageView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab2, "field 'rlTab2' and method 'onClick'");
    target.rlTab2 = Utils.castView(view, R.id.rl_tab2, "field 'rlTab2'", RelativeLayout.class);
    rlTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.iv_tab2, "field 'ivTab2'", ImageView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab3, "field 'rlTab3' and method 'onClick'");
    target.rlTab3 = Utils.castView(view, R.id.rl_tab3, "field 'rlTab3'", RelativeLayout.class);
    rlTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab3 = Utils.findRequiredViewAsType(source, R.id.iv_tab3, "field 'ivTab3'", ImageView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tvTab3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of dereferencing the listener views that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.rlTab1 = null;
    target.ivTab1 = null;
    target.tvTab1 = null;
    target.rlTab2 = null;
    target.ivTab2 = null;
    target.tvTab2 = null;
    target.rlTab3 = null;
    target.ivTab3 = null;
    target.tvTab3 = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // classes.
    rlTab1View.setOnClickListener(null);
    rlTab1View = null;
    rlTab2View.setOnClickListener(null);
    rlTab2View = null;
    rlTab3View.setOnClickListener(null);
    rlTab3View = null;

    this.target = null;
  }
}
