/*
 * Connects HomeTabFragment's list and footer fields to their views in the inflated layout and
 * clears them again. mList is found and cast to XRecyclerView, while mFoot only has to exist as a
 * View. unbind nulls both fields and then target, so a second call throws.
 */
package com.ralvavio.suqiandai.views.activity.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.suqiandai.R;

public class HomeTabFragment_ViewBinding<T extends HomeTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mList'", XRecyclerView.class);
    target.mFoot = Utils.findRequiredView(source, R.id.ll_foot, "field 'mFoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mFoot = null;

    this.target = null;
  }
}
