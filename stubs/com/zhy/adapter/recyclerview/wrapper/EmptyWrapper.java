package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Stand-in for the unserved recycler-view adapter library's empty wrapper: shows the wrapped
 * adapter's rows, or one row inflated from the layout set with setEmptyView(int) while it has none.
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = Integer.MAX_VALUE;
    private final RecyclerView.Adapter inner;
    private int emptyLayoutId;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    /** Sets the layout shown while the wrapped adapter is empty. */
    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
    }

    private boolean isEmpty() {
        return emptyLayoutId != 0 && inner.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? TYPE_EMPTY : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(emptyLayoutId, parent, false));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isEmpty()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
