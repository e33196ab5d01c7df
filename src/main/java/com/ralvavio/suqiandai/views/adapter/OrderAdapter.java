/*
 * Thin subclass of MultiItemTypeAdapter that keeps the context and the list and passes binding
 * straight to the parent class. Order here is a type parameter, not a model class.
 */
package com.ralvavio.suqiandai.views.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderAdapter<Order> extends MultiItemTypeAdapter<Order> {
    private Context mContent;
    private List<Order> list;

    public OrderAdapter(Context context, List<Order> mData) {
        super(context, mData);
        this.mContent = context;
        this.list = mData;
    }

    @Override
    public void convert(ViewHolder helper, Order item) {
        super.convert(helper, item);
    }
}
