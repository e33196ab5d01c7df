/*
 * Feeds a RecyclerView from a list of wrapped items of two kinds. Title rows show a category text,
 * and content rows show a name with a logo that Glide loads. Each item's data type picks the
 * layout and holder, and the holder's class then decides how the item's payload is read. An empty
 * list yields one blank content row.
 */
package com.ralvavio.suqiandai.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.model.TenantsRespData;
import com.ralvavio.suqiandai.model.mDate;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RecycleViewItemData> dataList;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private LayoutInflater mlayoutInflater;
    private Context mContent;
    private static final String TAG = "RecycleAdapter";

    public RecycleAdapter(Context context, ArrayList<RecycleViewItemData> mDataList) {
        this.dataList = mDataList;
        this.mContent = context;
        this.mlayoutInflater = LayoutInflater.from(mContent);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // getItemViewType passes the item's data type through unchanged, so that type must be
        // TYPE_TITLE or TYPE_CONTENT. Any other value leaves holder null here.
        switch (viewType) {
            case TYPE_TITLE:
                v = mlayoutInflater.inflate(R.layout.item_title, parent, false);
                holder = new item_title(v);
                break;
            case TYPE_CONTENT:
                v = mlayoutInflater.inflate(R.layout.item_content, parent, false);
                holder = new item_content(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list, getItemCount still reports one row and getItemViewType reports
        // TYPE_CONTENT. That placeholder row is therefore created but left unfilled.
        if (dataList.isEmpty()) {
            return;
        }
        if (holder instanceof item_title) {
            item_title itemTitle = (item_title) holder;
            // A title item's payload must be TenantsRespData and a content item's payload must be
            // mDate, because both are cast without a check.
            TenantsRespData tenantsRespData = (TenantsRespData) dataList.get(position).getT();
            itemTitle.textViewtitle.setText(tenantsRespData.getType());
        }
        if (holder instanceof item_content) {
            item_content itemContent = (item_content) holder;
            mDate mDate = (mDate) dataList.get(position).getT();
            itemContent.textViewcontent.setText(mDate.getName());
            Glide.with(mContent).load(mDate.getLogo()).into(itemContent.imageViewcontent);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Avoids indexing into the empty list when the placeholder row at position 0 asks for its
        // type.
        if (dataList.isEmpty()) {
            return TYPE_CONTENT;
        }
        return dataList.get(position).getDataType();
    }

    /**
     * @return 当dataList为空的时候返回1
     */
    @Override
    public int getItemCount() {
        // Logs the real list size on every call, including when 1 is returned for an empty list.
        Log.i(TAG, "getItemCount: " + dataList.size());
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

    public class item_title extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView textViewtitle;

        public item_title(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
