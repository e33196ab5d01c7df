/*
 * A ButterKnife binding for CreditCardFragment: the constructor finds the title bar, list and
 * empty view in the inflated layout and writes them into the fragment's fields. unbind nulls those
 * fields and the target, so a second call throws.
 */
package com.ralvavio.suqiandai.views.activity.creditcard;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.widgit.TitleBar;

public class CreditCardFragment_ViewBinding<T extends CreditCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CreditCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error that findRequiredView raises when an id is
    // missing from the layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'mList'", XRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mList = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
