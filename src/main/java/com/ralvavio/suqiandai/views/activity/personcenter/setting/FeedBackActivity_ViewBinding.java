/*
 * Finds the submit button and content field in the given root and stores them in the
 * FeedBackActivity's fields; either lookup throws if its id is missing. unbind clears both fields
 * and then the target, and throws if called a second time.
 */
package com.ralvavio.suqiandai.views.activity.personcenter.setting;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'buttonSubmit'", Button.class);
    target.editTextContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'editTextContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonSubmit = null;
    target.editTextContent = null;

    this.target = null;
  }
}
