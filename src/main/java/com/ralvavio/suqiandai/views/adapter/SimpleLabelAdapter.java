/*
 * Shows a list of integers as selectable day labels and reports taps to an optional listener. The
 * caller owns the selection. A tap only passes the value and position to the listener, and the
 * highlighted row changes only when updateSelect is called. selectPosition starts at 0, so the
 * first label is highlighted until the caller says otherwise.
 */
package com.ralvavio.suqiandai.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.suqiandai.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleLabelAdapter
        extends RecyclerView.Adapter<SimpleLabelAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<Integer> items;
    private onItemClickListener itemClickListener;
    private int selectPosition;

    public SimpleLabelAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void set(List<Integer> items) {
        // Copies the items into the adapter's own list, so later changes to the caller's list are
        // not seen.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because both the previously selected row and the new one must change
     * state.
     */
    public void updateSelect(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_label, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final int item = items.get(position);
        viewHolder.mLabel.setText(String.valueOf(item + "天"));
        // Only the row whose position matches selectPosition is marked selected. Rows are reused,
        // so the else branch is needed to clear a leftover highlight.
        if (selectPosition == position) {
            viewHolder.mLabel.setSelected(true);
        } else {
            viewHolder.mLabel.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener
                            .setSelected(item, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder
            extends RecyclerView.ViewHolder {
        private TextView mLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mLabel = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    public interface onItemClickListener {
        void setSelected(int value, int position);
    }
}
