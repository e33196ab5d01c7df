/*
 * Connects a ProductDetailActivity to its inflated layout. The constructor copies seven required
 * views into the activity's fields and attaches listeners to btn_left and btn_right; both forward
 * to target.onClick, which tells them apart by id. unbind undoes this once, and a second call
 * throws because target is already null.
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

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from btn_left; view2131624178 does the same for
   * btn_right.
   */
  private View view2131624177;

  private View view2131624178;

  @UiThread
  public ProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup here throws if the view is missing or of another class, so the layout must
    // contain all seven field ids and both buttons.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.product_icon, "field 'mIcon'", ImageView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.product_subtitle, "field 'mSubtitle'", TextView.class);
    target.mHotValue = Utils.findRequiredViewAsType(source, R.id.product_hotValue, "field 'mHotValue'", TextView.class);
    target.mQuota = Utils.findRequiredViewAsType(source, R.id.product_quota, "field 'mQuota'", TextView.class);
    target.mCycle = Utils.findRequiredViewAsType(source, R.id.product_cycle, "field 'mCycle'", TextView.class);
    target.mAccrual = Utils.findRequiredViewAsType(source, R.id.product_accrual, "field 'mAccrual'", TextView.class);
    target.mCondition = Utils.findRequiredViewAsType(source, R.id.product_applyCondition, "field 'mCondition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131624177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    view2131624178 = view;
    // Uses the same debounced forwarding as btn_left, so a rapid repeat tap on either button
    // reaches onClick once.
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

    // Clearing the fields and both listeners, whose anonymous classes capture target, lets the
    // activity be released even if its views live on.
    target.mIcon = null;
    target.mSubtitle = null;
    target.mHotValue = null;
    target.mQuota = null;
    target.mCycle = null;
    target.mAccrual = null;
    target.mCondition = null;

    view2131624177.setOnClickListener(null);
    view2131624177 = null;
    view2131624178.setOnClickListener(null);
    view2131624178 = null;

    this.target = null;
  }
}
