/*
 * A fragment that shows a paged list of credit card offers from the server, with pull to refresh
 * and load more. Each request fills one shared list, which the adapter reads through an
 * empty-state wrapper. The page counter decides whether a reply replaces or extends the list.
 * Tapping a card opens its link in a web view and reports the view when the user is logged in, and
 * otherwise sends the user to login. The adapter must exist before the first refresh, because the
 * reply callback notifies it.
 */
package com.ralvavio.suqiandai.views.activity.creditcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.response.CreditCardListRes;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseResp2Data;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.api.services.EmptyResp2Data;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.CreditCardInfo;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.widgit.TitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 一卡在手
 */
public class CreditCardFragment extends Fragment{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.xrv)
    XRecyclerView mList;
    @BindView(R.id.text_empty)
    View mEmptyView;

    /**
     * The wrapper, not the bare adapter, is what the list view holds, so every change notification
     * goes through it and its empty layout shows when the list is empty.
     */
    private EmptyWrapper wrapper;
    private CommonAdapter<CreditCardInfo> adapter;
    /**
     * The same instance is given to the adapter and is only cleared or appended in place, so
     * replacing it would leave the adapter showing stale rows.
     */
    private List<CreditCardInfo> list;
    /**
     * The next page to request, starting at 1. Refresh resets it, and only a full page of 10 rows
     * moves it on.
     */
    private int page = 1;
    /** Holds the delayed refresh and load-more, which onDestroy drops. */
    private final Handler handler = new Handler();
    /** The list request under way, which onDestroy cancels. */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frag_creditcard, container, false);
        ButterKnife.bind(this, layout);
        // Created before createAdapter, since the adapter keeps this reference.
        list = new ArrayList<>();
        initTitleBar();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setRefreshProgressStyle(22);
        mList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);    //显示上次刷新时间
        mList.setLoadingMoreProgressStyle(7);
        mList.getDefaultFootView().setNoMoreHint("");   //屏蔽没有更多数据
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Both actions run after 1000 ms on the handler, which onDestroy clears, so no
                // request starts after the view is gone.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        initData();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });
        createAdapter();
        // Starting the refresh triggers onRefresh, which loads page 1, so this must follow
        // createAdapter.
        mList.refresh();
        return layout;
    }


    private void initTitleBar() {
        boolean immersive = false;
        // On KitKat only, the status bar is made translucent. From Lollipop on, the layout extends
        // under a transparent status bar. Either way the title bar is told the content sits
        // beneath the status bar, and below KitKat it is not.
        if(hasKitKat() && !hasLollipop()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersive = true;
        } else if(hasLollipop()){
            Window window = getActivity().getWindow();
            //noinspection ConstantConditions
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }
        titleBar.setImmersive(immersive);
        titleBar.setBackgroundResource(R.color.white);
        titleBar.setTitle("一卡在手");
        titleBar.setTitleColor(Color.BLACK);
    }

    private void initData() {
        AppApi api = Api.create(AppApi.class, getActivity());
        if(api != null){
            // Asks for the current page with a page size of 10, runs on the io scheduler and
            // answers on the main thread. The subscription is kept so onDestroy can cancel it.
            subscription = api.getCreditCardList(0, page, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseResp2Data<CreditCardListRes>>() {
                        @Override
                        public void onNext(BaseResp2Data<CreditCardListRes> creditCardListResBaseResp2Data) {
                            // Only status "S000" with data counts as success. Any other reply ends
                            // both the refresh and load-more spinners, leaving the list unchanged.
                            if(creditCardListResBaseResp2Data.status.equals("S000") && creditCardListResBaseResp2Data.data != null){
                                // On page 1 the list is replaced and page becomes 2. For example,
                                // 7 rows fill the list and mark the end, because fewer than 10
                                // came back.
                                if(page == 1){
                                    page++;
                                    list.clear();
                                    if(creditCardListResBaseResp2Data.data.rows != null) {
                                        list.addAll(creditCardListResBaseResp2Data.data.rows);
                                    }
                                    wrapper.notifyDataSetChanged();
                                    mList.refreshComplete();
                                    // 数量小于limit 没有更多了
                                    if(creditCardListResBaseResp2Data.data.rows != null && creditCardListResBaseResp2Data.data.rows.size() < 10 ){
                                        mList.setNoMore(true);
                                    }
                                }
                                else {
                                    // 数量小于limit 没有更多了
                                    if(creditCardListResBaseResp2Data.data.rows == null || creditCardListResBaseResp2Data.data.rows.size() < 10 ){
                                        if(creditCardListResBaseResp2Data.data.rows != null) {
                                            list.addAll(creditCardListResBaseResp2Data.data.rows);
                                        }
                                        wrapper.notifyDataSetChanged();
                                        mList.setNoMore(true);
                                    } else {
                                        page++;
                                        list.addAll(creditCardListResBaseResp2Data.data.rows);
                                        mList.loadMoreComplete();
                                        wrapper.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                mList.refreshComplete();
                                mList.loadMoreComplete();
                            }
                        }
                    });
        }
        else {
            // Without an API instance, only the refresh spinner is stopped.
            mList.refreshComplete();
        }
    }


    private void createAdapter() {
        adapter = new CommonAdapter<CreditCardInfo>(getActivity(), R.layout.item_creditcard_list, list) {
            @Override
            protected void convert(ViewHolder holder, final CreditCardInfo item, int position) {
                // Rows with no image URL show a gray fill instead of loading through Glide.
                if(StringUtil.isNotEmpty(item.getImageUrl())) {
                    Glide.with(CreditCardFragment.this).load(item.getImageUrl()).into((ImageView) holder.getView(R.id.iv_banner));
                } else {
                    holder.setImageResource(R.id.iv_banner, R.color.darker_gray);
                }

                holder.setOnClickListener(R.id.iv_banner, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 已登录则打开链接，未登录则去登录
                        if (GlobalConfig.isLogin()) {
                            // 跳转H5
                            if(!StringUtil.isEmpty(item.getUrl()) && item.getUrl().startsWith("http")){
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("WEBVIEW_URL", item.getUrl());
                                startActivity(intent);
                            }
                            // 链接无效
                            else {
                                ToastUtil.shortShow("我晕了");
                            }
                            // 统计点击
                            statistics(item);
                        } else {
                            startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                        }
                    }
                });
            }
        };
        // Wrapping happens after the adapter is built, and the wrapper is what goes to the list
        // view.
        wrapper = new EmptyWrapper(adapter);
        wrapper.setEmptyView(R.layout.layout_empty_bill);
        mList.setAdapter(wrapper);
    }

    /**
     * 用于进行信用卡广告的统计
     */
    private void statistics(CreditCardInfo item) {
        AppApi api = Api.create(AppApi.class, getActivity());
        if(api != null && GlobalConfig.isLogin()){
            api.productView(item.getId(), item.getCardProdName(), item.getUrl(), 1, 0, 0, GlobalConfig.getUser().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                        @Override
                        public void onNext(EmptyResp2Data resp2Data) {
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the delayed runs and the request first stops them from calling initData or
        // touching mList after it is destroyed and set to null below.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (null != mList) {
            mList.destroy();
            mList = null;
        }
    }

    /**
     * API 19 and up. Together with hasLollipop it picks the window setup in initTitleBar.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
