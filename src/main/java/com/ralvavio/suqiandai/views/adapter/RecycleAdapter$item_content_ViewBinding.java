/*
 * Butter Knife binding for RecycleAdapter's item_content holder. The constructor fills the
 * holder's logo image and name text fields from the row view by id and fails if either id is
 * missing. unbind nulls both fields and then the target.
 */
package com.ralvavio.suqiandai.views.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvavio.suqiandai.R;

public class RecycleAdapter$item_content_ViewBinding<T extends RecycleAdapter.item_content>
        implements Unbinder {
    protected T target;

    @UiThread
    public RecycleAdapter$item_content_ViewBinding(T target, View source) {
        this.target = target;

        target.imageViewcontent = Utils.findRequiredViewAsType(source, R.id.iv_contentImage, "field 'imageViewcontent'", ImageView.class);
        target.textViewcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'textViewcontent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of clearing
        // anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.imageViewcontent = null;
        target.textViewcontent = null;

        this.target = null;
    }
}
