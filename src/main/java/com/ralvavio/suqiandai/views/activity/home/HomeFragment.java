/*
 * Builds the home screen: a title bar, a tab strip and a pager with one HomeTabFragment per
 * product type. onCreateView binds the views and styles the status bar and title in initTitleBar.
 * It then has initData ask the server for product types off the main thread. When the reply
 * arrives on the main thread, initFragment turns types into pages and tab titles, gives them to
 * the pager, and lets the tab layout follow the pager. Each page change shows a tip toast, and a
 * PublicNoticeView is created each time the view is created.
 */
package com.ralvavio.suqiandai.views.activity.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseRespList2Data;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.model.ProductType;
import com.ralvavio.suqiandai.utils.Channel;
import com.ralvavio.suqiandai.utils.ClientUUID;
import com.ralvavio.suqiandai.utils.PhoneUtil;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.adapter.CommonFragmentPagerAdapter;
import com.ralvavio.suqiandai.widgit.PublicNoticeView;
import com.ralvavio.suqiandai.widgit.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tl_tab)
    TabLayout tabLayout;
    @BindView(R.id.vp_container)
    ViewPager viewPager;

    /**
     * Product types from the server, with one pager tab per entry in list order. It starts empty
     * each time the view is created and is replaced only by a reply that has a success status and
     * non-null data.
     */
    private List<ProductType> types;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);

        types = new ArrayList<>();

        initTitleBar();

        // This fires on every selection, so the same tip shows each time the user switches tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ToastUtil.shortShow("温馨提示：同时申请多个产品能提高成功率！");
            }
        });

        // No pages are built here; the pager gets its adapter only when initData's reply is
        // handled.
        initData();

        // 弹出公示
        new PublicNoticeView(getActivity());

        return view;
    }

    /**
     * Picks the status bar mode by API level and tells the title bar whether content sits under
     * the status bar. KitKat up to, but not including, Lollipop uses a translucent status bar.
     * Lollipop and above lay content out full-screen behind a transparent status bar. Older levels
     * get no immersion.
     */
    private void initTitleBar() {

        boolean immerse = false;
        if (hasKitKat() && !hasLollipop()) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immerse = true;
        } else if (hasLollipop()) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while
            // keeping insets steady. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immerse = true;
        } else {
            immerse = false;
        }
        titleBar.setImmersive(immerse);
        titleBar.setBackgroundResource(R.color.white);
        titleBar.setTitle(getString(R.string.app_name));
        titleBar.setTitleColor(Color.BLACK);
    }

    /**
     * Requests the product types. If Api.create returns null, nothing is requested and no pages
     * are built.
     */
    private void initData() {
        AppApi api = Api.create(AppApi.class, getActivity());
        if (api != null) {
            String uuid = "";
            String mac  = "";
            // The request carries the channel name as uuid and the device MAC only when the
            // channel is not "public" and ClientUUID.get is empty; otherwise both are sent as
            // empty strings. ClientUUID.generate runs after both values are read, so it does not
            // change this request.
            if (!Channel.getName().equals("public") && StringUtil.isEmpty(ClientUUID.get())) {
                uuid = Channel.getName();
                mac = PhoneUtil.getMacAddress();

                ClientUUID.generate();
            }
            api.getProductType(0, mac, uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseRespList2Data<ProductType>>() {
                        @Override
                        public void onNext(BaseRespList2Data<ProductType> data) {
                            // A failed status or null data keeps the current types, but
                            // initFragment still runs on every reply.
                            if (data.status.equals("S000")) {
                                if (data.data != null) {
                                    types = data.data;
                                }
                            }
                            initFragment();
                        }
                    });
        }
    }

    /**
     * Builds one HomeTabFragment per type from its id, with the type name as the tab title. The
     * two lists stay index-aligned, so tab i shows fragment i. An empty list first gets a single
     * default type with id 0.
     */
    private void initFragment() {

        List<Fragment> fragments = new ArrayList<>();
        List<String>   titles    = new ArrayList<>();

        if (types == null || types.size() == 0) {
            types.add(new ProductType(0, "贷款", 1));
        }

        for (ProductType type : types) {
            fragments.add(HomeTabFragment.createInstance(type.id));
            titles.add(type.typeName);
        }

        // getChildFragmentManager makes the page fragments children of this fragment rather than
        // of the activity.
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * hasKitKat is also true on Lollipop and above, which is why initTitleBar pairs it with
     * !hasLollipop.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
