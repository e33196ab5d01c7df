/*
 * Feeds a RecyclerView from a list of wrapped items, showing each one as a row with a name and a
 * logo that Glide loads. Every row uses the same content layout, whatever type the item reports.
 * An empty list still yields one row, and that row is left unfilled.
 */
package com.ralvavio.suqiandai.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.model.mDate;

import java.util.ArrayList;

/**
 * 列表Adapter，每项显示名称和图标
 */

public class CredidRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RecycleViewItemData> dataList;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private LayoutInflater mlayoutInflater;
    private Context mContent;

    public CredidRecycleAdapter(Context context, ArrayList<RecycleViewItemData> mDataList) {
        this.dataList = mDataList;
        this.mContent = context;
        this.mlayoutInflater = LayoutInflater.from(mContent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 所有类型都使用内容布局
        View v = mlayoutInflater.inflate(R.layout.item_content_credit, parent, false);
        return new item_content(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The single placeholder row produced for an empty list keeps whatever the layout shows by
        // default.
        if (dataList.isEmpty()) {
            return;
        }
        final item_content itemContent = (item_content) holder;
        // Each item's payload must be an mDate, because it is cast without a check.
        mDate mDate = (mDate) dataList.get(position).getT();
        itemContent.textViewcontent.setText(mDate.getName());
        Glide.with(mContent).load(mDate.getLogo()).into(itemContent.imageViewcontent);
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.isEmpty()) {
            return TYPE_CONTENT;
        }
        return dataList.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        // Reports 1 for an empty list so that a placeholder row appears. For example, 0 items
        // gives 1 and 3 items give 3.
        return dataList.size() == 0 ? 1 : dataList.size();
    }

    public class item_content extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_contentImage)
        ImageView imageViewcontent;
        @BindView(R.id.tv_content)
        TextView textViewcontent;

        public item_content(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
