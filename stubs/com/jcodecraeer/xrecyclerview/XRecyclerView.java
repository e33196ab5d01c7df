package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the unserved XRecyclerView library: a RecyclerView that wraps the adapter it is given
 * with a refresh header row at position 0 and a load-more footer row at the end. A pull down at the
 * top, or refresh(), starts a refresh; scrolling to the last row asks for more unless a load is running
 * or there is no more.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** How far (in dp) a drag that starts at the top must pull down to start a refresh. */
    private static final int PULL_DP = 60;

    /** Loading listener. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final Header header;
    private final Footer footer;
    private LoadingListener listener;
    private Adapter inner;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;
    private boolean downAtTop;

    /** Passes the wrapped adapter's changes on, one row further down for the header. */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            getAdapter().notifyItemRangeChanged(start + 1, count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            getAdapter().notifyItemRangeInserted(start + 1, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            getAdapter().notifyItemRangeRemoved(start + 1, count);
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new Header(context);
        footer = new Footer(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        Wrap wrap = new Wrap(adapter);
        super.setAdapter(wrap);
        adapter.registerAdapterDataObserver(observer);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /** The indicator is always a plain ProgressBar; the style number is accepted and not used. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The indicator is always a plain ProgressBar; the style number is accepted and not used. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public Header getDefaultRefreshHeaderView() {
        return header;
    }

    public Footer getDefaultFootView() {
        return footer;
    }

    /** Starts a refresh: shows the header, lets load-more run again and calls onRefresh. */
    public void refresh() {
        if (listener == null || refreshing) {
            return;
        }
        refreshing = true;
        noMore = false;
        header.setRefreshing(true);
        footer.setState(loadingMore, false);
        listener.onRefresh();
    }

    /** Ends a refresh. */
    public void refreshComplete() {
        refreshing = false;
        header.setRefreshing(false);
    }

    /** Ends a load-more. */
    public void loadMoreComplete() {
        loadingMore = false;
        footer.setState(false, noMore);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footer.setState(false, noMore);
    }

    /** Releases the list: the listener is dropped and the wrapped adapter no longer observed. */
    public void destroy() {
        listener = null;
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
            inner = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtTop = atTop();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downAtTop && atTop()
                && ev.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the header row is on screen at its top (the list is scrolled all the way up). */
    private boolean atTop() {
        return header.getParent() == this && header.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /** Asks for more once the last data row (or the footer) is on screen. */
    private void checkLoadMore() {
        if (listener == null || refreshing || loadingMore || noMore || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 2) {
            loadingMore = true;
            footer.setState(true, false);
            listener.onLoadMore();
        }
    }

    /** The outer adapter: header row, the wrapped adapter's rows, footer row. */
    private class Wrap extends Adapter<ViewHolder> {
        private final Adapter rows;

        Wrap(Adapter rows) {
            this.rows = rows;
        }

        @Override
        public int getItemCount() {
            return rows.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return rows.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(header) { };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footer) { };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                rows.onBindViewHolder(holder, position - 1);
            }
        }
    }

    /**
     * A full-width row holding one padded, centred content line that starts with a spinner. The row
     * has no padding of its own, so it takes no height while its content is gone.
     */
    private static LinearLayout row(LinearLayout row) {
        Context context = row.getContext();
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    /** The refresh header row: a spinner, "正在刷新..." and the time of the last refresh. */
    public static class Header extends LinearLayout {
        private final LinearLayout content;
        private final TextView time;

        Header(Context context) {
            super(context);
            content = row(this);
            TextView status = new TextView(context);
            status.setText("正在刷新...");
            content.addView(status);
            time = new TextView(context);
            time.setVisibility(GONE);
            content.addView(time);
            content.setVisibility(GONE);
        }

        public void setRefreshTimeVisible(boolean visible) {
            time.setVisibility(visible ? VISIBLE : GONE);
        }

        void setRefreshing(boolean on) {
            content.setVisibility(on ? VISIBLE : GONE);
            if (!on) {
                time.setText(" 上次更新 " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
            }
        }
    }

    /** The load-more footer row: a spinner with "正在加载..." while loading, the no-more hint at the end. */
    public static class Footer extends LinearLayout {
        private final LinearLayout content;
        private final TextView loading;
        private final TextView hint;

        Footer(Context context) {
            super(context);
            content = row(this);
            loading = new TextView(context);
            loading.setText("正在加载...");
            content.addView(loading);
            hint = new TextView(context);
            hint.setText("没有更多了");
            content.addView(hint);
            setState(false, false);
        }

        public void setNoMoreHint(String text) {
            hint.setText(text);
        }

        void setState(boolean loadingNow, boolean noMore) {
            content.getChildAt(0).setVisibility(loadingNow ? VISIBLE : GONE);
            loading.setVisibility(loadingNow ? VISIBLE : GONE);
            hint.setVisibility(noMore ? VISIBLE : GONE);
            content.setVisibility(loadingNow || noMore ? VISIBLE : GONE);
        }
    }
}
