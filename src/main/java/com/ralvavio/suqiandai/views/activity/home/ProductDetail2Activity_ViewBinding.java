/*
 * Wires a ProductDetail2Activity to its inflated layout. The constructor finds nine required views
 * by id and stores them in the activity's fields, then attaches a click listener to btn_right that
 * forwards to target.onClick. unbind reverses all of this and can run only once per binding,
 * because it clears target and a second call throws.
 */
package com.ralvavio.suqiandai.views.activity.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class ProductDetail2Activity_ViewBinding<T extends ProductDetail2Activity> implements Unbinder {
  protected T target;

  /**
   * Holds the btn_right view so unbind can detach the listener set on it; this is the only
   * reference the binding keeps to that view.
   */
  private View view2131624178;

  @UiThread
  public ProductDetail2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text only names the field in that error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.product_icon, "field 'mIcon'", ImageView.class);
    target.mQuota = Utils.findRequiredViewAsType(source, R.id.product_quota, "field 'mQuota'", TextView.class);
    target.mHotValue = Utils.findRequiredViewAsType(source, R.id.product_hotValue, "field 'mHotValue'", TextView.class);
    target.mLendingTime = Utils.findRequiredViewAsType(source, R.id.product_lendingTime, "field 'mLendingTime'", TextView.class);
    target.mCycle = Utils.findRequiredViewAsType(source, R.id.product_cycle, "field 'mCycle'", TextView.class);
    target.mAccrual = Utils.findRequiredViewAsType(source, R.id.product_accrual, "field 'mAccrual'", TextView.class);
    target.mProcess = Utils.findRequiredViewAsType(source, R.id.product_applyProcess, "field 'mProcess'", TextView.class);
    target.mCondition = Utils.findRequiredViewAsType(source, R.id.product_applyCondition, "field 'mCondition'", TextView.class);
    target.mMaterial = Utils.findRequiredViewAsType(source, R.id.product_applyMaterial, "field 'mMaterial'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    view2131624178 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // released, so a fast double tap reaches onClick once.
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

    target.mIcon = null;
    target.mQuota = null;
    target.mHotValue = null;
    target.mLendingTime = null;
    target.mCycle = null;
    target.mAccrual = null;
    target.mProcess = null;
    target.mCondition = null;
    target.mMaterial = null;

    // The anonymous listener captures target, so it is removed here; otherwise the button would
    // keep the activity reachable.
    view2131624178.setOnClickListener(null);
    view2131624178 = null;

    this.target = null;
  }
}
