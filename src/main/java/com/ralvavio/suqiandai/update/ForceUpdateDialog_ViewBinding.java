/*
 * ButterKnife-style binder for ForceUpdateDialog that looks up four views by id inside a source
 * view and stores them in the dialog's fields. unbind clears those fields and its own target
 * reference, so a second unbind throws IllegalStateException.
 */
package com.ralvavio.suqiandai.update;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.widgit.NumberProgressBar;

public class ForceUpdateDialog_ViewBinding<T extends ForceUpdateDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ForceUpdateDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has a different type, so a layout change breaks binding right away.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'tvMessage'", TextView.class);
    target.butOk = Utils.findRequiredViewAsType(source, R.id.dialog_btn_confirm, "field 'butOk'", Button.class);
    target.forceUpdateProgress = Utils.findRequiredViewAsType(source, R.id.forceUpdateProgress, "field 'forceUpdateProgress'", NumberProgressBar.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, which makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvMessage = null;
    target.butOk = null;
    target.forceUpdateProgress = null;

    this.target = null;
  }
}
