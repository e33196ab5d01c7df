/*
 * Shows a pull-to-refresh, paged list of products for one product type, ten rows per page.
 * createInstance stores the type id in the arguments, and onCreateView reads it, sets up the
 * XRecyclerView, attaches the adapter and starts a refresh. Refresh and load-more each wait one
 * second on handler before calling initData. initData fetches page number page and, on the main
 * thread, replaces or extends list and advances page. When logged in, tapping a row opens the
 * detail screen or a web page; otherwise it opens login. onDestroy drops pending callbacks,
 * cancels the request and releases the list.
 */
package com.ralvavio.suqiandai.views.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.response.ProductListRes;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseResp2Data;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.api.services.EmptyResp2Data;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.ProductInfo;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class HomeTabFragment extends Fragment {

    @BindView(R.id.xrv)
    XRecyclerView mList;
    @BindView(R.id.ll_foot)
    View          mFoot;
    private CommonAdapter<ProductInfo> adapter;
    /**
     * Wraps adapter and is what mList is given, so every data change is announced through
     * wrapper.notifyDataSetChanged.
     */
    private EmptyWrapper  wrapper;
    /**
     * Rows shown, shared by reference with adapter, so it is only cleared and appended to in
     * place, never reassigned after onCreateView.
     */
    private List<ProductInfo> list;
    /**
     * Next page to fetch, starting at 1. A refresh resets it to 1, and each full reply of ten rows
     * raises it by one.
     */
    private int page = 1;
    /**
     * The product type whose products are listed; it stays 0 when no arguments are set.
     */
    private int typeId;
    /** Holds the delayed refresh and load-more, which onDestroy drops. */
    private final Handler handler = new Handler();
    /** The list request under way, which onDestroy cancels. */
    private Subscription subscription;

    /**
     * HomeFragment uses this factory. typeId travels in the arguments bundle so onCreateView can
     * read it back.
     */
    public static Fragment createInstance(int typeId) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_tab, container, false);
        ButterKnife.bind(this, view);

        list = new ArrayList<>();

        Bundle args = getArguments();
        if (args != null) {
            typeId = args.getInt("typeId");
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(llm);

        // 设置头部和尾部的刷新箭头
        mList.setRefreshProgressStyle(22);
        mList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        mList.setLoadingMoreProgressStyle(7);
        mList.getDefaultFootView().setNoMoreHint("");

        // Both callbacks post initData with a one-second delay on handler, so onDestroy can drop
        // them if the fragment goes away first.
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortShow("温馨提示：同时申请多个产品能提高成功率！");
                        // Resetting page sends initData down the first-page branch, which clears
                        // list instead of appending to it.
                        page = 1;
                        initData();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is not touched here, so this fetches whatever page number the last
                        // full reply left.
                        initData();
                    }
                }, 1000);
            }
        });
        // The adapter must exist before the refresh, because initData's callback notifies wrapper.
        createAdapter();

        // Starts the first load by triggering the refresh listener set above.
        mList.refresh();

        return view;
    }

    /**
     * Fetches ten products of typeId for the current page. If Api.create returns null, only the
     * refresh spinner is stopped.
     */
    private void initData() {
        AppApi api = Api.create(AppApi.class, getActivity());
        if (api != null) {
            // The subscription is kept so onDestroy can cancel it.
            subscription = api.getProductList(0, page, 10, typeId)
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<ProductListRes>>() {
                        @Override
                        public void onNext(BaseResp2Data<ProductListRes> data) {
                            if (data.status.equals("S000") && data.data != null) {
                                // On the first page, list is replaced. For example, a reply with 7
                                // rows sets page to 2, shows 7 rows and, since 7 < 10, marks the
                                // end and shows the footer. Exactly 10 rows leaves load-more open.
                                if (page == 1) {
                                    page += 1;
                                    list.clear();
                                    if (data.data.rows != null) {
                                        list.addAll(data.data.rows);
                                    }
                                    wrapper.notifyDataSetChanged();
                                    mList.refreshComplete();

                                    if (data.data.rows != null && data.data.rows.size() < 10) {
                                        mList.setNoMore(true);
                                        mFoot.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A short or missing later page is treated as the last one. page is not
                                    // advanced, so any further load-more asks for the same page
                                    // again.
                                    if (data.data.rows == null || data.data.rows.size() < 10) {
                                        if (data.data.rows != null) {
                                            list.addAll(data.data.rows);
                                        }
                                        wrapper.notifyDataSetChanged();
                                        mList.setNoMore(true);
                                        if (mFoot.getVisibility() != View.VISIBLE) {
                                            mFoot.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // A full page of ten rows advances page and appends,
                                        // leaving load-more available.
                                        page += 1;
                                        list.addAll(data.data.rows);
                                        mList.loadMoreComplete();
                                        wrapper.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A non-"S000" status or missing data leaves the list and page as
                                // they were, and ends a refresh or a load-more.
                                mList.refreshComplete();
                                mList.loadMoreComplete();
                            }
                        }
                    });
        } else {
            mList.refreshComplete();
        }
    }

    /**
     * Builds the row adapter over list, sets its click handling, and wraps it in EmptyWrapper
     * before giving it to mList.
     */
    public void createAdapter() {
        adapter = new CommonAdapter<ProductInfo>(getActivity(), R.layout.item_product_list, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ProductInfo item, int position) {
                viewHolder.setText(R.id.product_name, item.getLoanProdName())
                        .setText(R.id.product_subtitle, item.getSubtitle())
                        .setText(R.id.product_accrual, item.getAccrual())
                        .setText(R.id.product_quota, item.getQuota());

                // The applicant count is shown as is below 10000, and from 10000 up in units of 万
                // (ten thousand). A remainder under 1000 drops the decimal, so 20500 gives 2万;
                // otherwise one decimal is kept, so 12345 gives 1.2万.
                if (item.getAddNum() < 10000) {
                    viewHolder.setText(R.id.product_hotValue, "" + item.getAddNum() + "人已申请");
                } else {
                    if (item.getAddNum() % 10000 < 1000) {
                        viewHolder.setText(R.id.product_hotValue, "" + item.getAddNum() / 10000 + "万人已申请");
                    } else {
                        viewHolder.setText(R.id.product_hotValue,
                                String.format("%.1f", item.getAddNum() / 10000.0) + "万人已申请");
                    }
                }

                if (StringUtil.isNotEmpty(item.getImageUrl())) {
                    Glide.with(HomeTabFragment.this).load(item.getImageUrl())
                            .into((ImageView) viewHolder.getView(R.id.product_icon));
                } else {
                    // Rows without an image URL show a gray color where the icon goes.
                    viewHolder.setImageResource(R.id.product_icon, R.color.darker_gray);
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one above the row's index in list, so every lookup uses
                // position - 1. A product with all five detail fields filled opens the detail
                // screen. Otherwise its url opens in the web view if it starts with "http", and a
                // toast is shown if not.
                if (GlobalConfig.isLogin()) {
                    if (StringUtil.isNotEmpty(list.get(position - 1).getCycle())
                            && StringUtil.isNotEmpty(list.get(position - 1).getApplyCondition())
                            && StringUtil.isNotEmpty(list.get(position - 1).getLendingTime())
                            && StringUtil.isNotEmpty(list.get(position - 1).getApplyProcess())
                            && StringUtil.isNotEmpty(list.get(position - 1).getApplyMaterial())) {
                        startActivity(ProductDetail2Activity.createIntent(getActivity(), list.get(position - 1)));
                    } else {
                        if (StringUtil.isEmpty(list.get(position - 1).getUrl())
                                || !list.get(position - 1).getUrl().startsWith("http")) {
                            ToastUtil.shortShow("我晕了");
                        } else {
                            Intent i = new Intent(getActivity(), WebViewActivity.class);
                            i.putExtra("WEBVIEW_URL", list.get(position - 1).getUrl());
                            startActivity(i);
                        }
                    }
                    // Every tap by a logged-in user reports a view, whichever branch ran above.
                    statistics(list.get(position - 1));
                } else {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // EmptyWrapper shows layout_empty_bill while list has no rows.
        wrapper = new EmptyWrapper<>(adapter);
        wrapper.setEmptyView(R.layout.layout_empty_bill);
        mList.setAdapter(wrapper);
    }

    /**
     * Reports a product view to the server, only for a logged-in user, and the reply's content is
     * not used. This call passes 0 as the middle flag, where the detail screen passes 1.
     */
    private void statistics(ProductInfo info) {
        AppApi api = Api.create(AppApi.class, getActivity());
        if (api != null && GlobalConfig.isLogin()) {
            api.productView(info.getId(), info.getLoanProdName(), info.getUrl(), 0, 0, 0, GlobalConfig.getUser().getId())
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                        @Override
                        public void onNext(EmptyResp2Data data) {
                            if (data.status.equals("S000")) {

                            }
                        }
                    });
        }
    }

    /**
     * Removes pending delayed loads, unsubscribes the running request, and destroys and nulls the
     * list, so no late callback reaches it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mList != null) {
            mList.destroy();
            mList = null;
        }
    }

}
