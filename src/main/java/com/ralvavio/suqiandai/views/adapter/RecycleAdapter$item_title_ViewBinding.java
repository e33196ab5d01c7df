/*
 * Butter Knife binding for RecycleAdapter's item_title holder. The constructor fills its single
 * text field from the row view by id, and unbind nulls that field and then the target.
 */
package com.ralvavio.suqiandai.views.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class RecycleAdapter$item_title_ViewBinding<T extends RecycleAdapter.item_title>
        implements Unbinder {
    protected T target;

    @UiThread
    public RecycleAdapter$item_title_ViewBinding(T target, View source) {
        this.target = target;

        target.textViewtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewtitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows the binding was already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.textViewtitle = null;

        this.target = null;
    }
}
