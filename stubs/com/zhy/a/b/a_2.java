package com.zhy.a.b;

import android.content.Context;

import com.zhy.a.b.a.c;

import java.util.List;

/**
 * Stand-in for the unserved recycler-view adapter library's one-layout adapter: every row is
 * inflated from the given layout and bound by convert(holder, item, position).
 */
public abstract class a_2<T> extends b_2<T> {

    public a_2(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    /** Binds one row; position is the item's index in the list. */
    protected abstract void convert(c holder, T t, int position);
}
