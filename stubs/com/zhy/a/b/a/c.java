package com.zhy.a.b.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the unserved recycler-view adapter library's view holder: finds a row's views and
 * sets their text, image and click listener, each setter returning the holder.
 */
public class c extends RecyclerView.ViewHolder {

    public c(View itemView) {
        super(itemView);
    }

    /** The row's view with that id. */
    public View a(int viewId) {
        return itemView.findViewById(viewId);
    }

    /** Sets a TextView's text. */
    public c a(int viewId, String text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    /** Sets an ImageView's image from a resource (a drawable or a color). */
    public c a(int viewId, int resId) {
        ((ImageView) a(viewId)).setImageResource(resId);
        return this;
    }

    public c a(int viewId, View.OnClickListener listener) {
        a(viewId).setOnClickListener(listener);
        return this;
    }
}
