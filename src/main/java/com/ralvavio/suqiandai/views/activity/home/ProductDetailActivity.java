/*
 * Shows one loan product passed in through the start intent and lets the user open that product's
 * page or a strategy screen. createIntent packs a ProductInfo into a Bundle, and onCreate unpacks
 * it with the same keys and fills the title, icon, subtitle, popularity count, quota, cycle,
 * accrual and conditions. The right button opens the product url in WebViewActivity and, for a
 * logged-in user, reports the view to the server through statistics.
 */
package com.ralvavio.suqiandai.views.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseSubscriber;
import com.ralvavio.suqiandai.api.services.EmptyResp2Data;
import com.ralvavio.suqiandai.base.BaseActivity;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.ProductInfo;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.personcenter.StrategyActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailActivity extends BaseActivity {

    @BindView(R.id.product_icon)
    ImageView mIcon;
    @BindView(R.id.product_subtitle)
    TextView mSubtitle;
    @BindView(R.id.product_hotValue)
    TextView mHotValue;
    @BindView(R.id.product_quota)
    TextView mQuota;
    @BindView(R.id.product_cycle)
    TextView mCycle;
    @BindView(R.id.product_accrual)
    TextView mAccrual;
    @BindView(R.id.product_applyCondition)
    TextView mCondition;

    /**
     * Set only in onCreate from the intent extras; onClick and statistics read it afterwards.
     */
    private ProductInfo productInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_product_detail;
    }

    /**
     * The keys "bundle" and "productInfo" must match what onCreate reads back, and putSerializable
     * requires ProductInfo to be Serializable.
     */
    public static Intent createIntent(Context context, ProductInfo productInfo) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("productInfo", productInfo);
        intent.putExtra("bundle", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getBundleExtra("bundle");
        // If the extras lack the bundle or the product, nothing is filled in and the layout's own
        // contents stay on screen.
        if (data != null
                && (productInfo = (ProductInfo) data.getSerializable("productInfo")) != null) {
            titleBar.setTitle(productInfo.getLoanProdName());
            if (StringUtil.isNotEmpty(productInfo.getImageUrl())) {
                // Glide loads the image asynchronously into mIcon; without a url the icon is
                // painted with a plain gray color instead.
                Glide.with(this).load(productInfo.getImageUrl()).into(mIcon);
            } else {
                mIcon.setImageResource(R.color.darker_gray);
            }
            mSubtitle.setText(productInfo.getSubtitle());
            // Counts below 10000 are shown as they are; larger counts are shown in units of ten
            // thousand. The value is whole when the remainder is under 1000 and has one decimal
            // otherwise. For 20500 the remainder is 500, so integer division gives 2. For 23456
            // the remainder is 3456, so %.1f of 2.3456 gives "2.3". For 19999 the same format
            // rounds up to "2.0".
            if (productInfo.getAddNum() < 10000)
                mHotValue.setText(productInfo.getAddNum() + "人已申请");
            else if (productInfo.getAddNum() % 10000 < 1000)
                mHotValue.setText((productInfo.getAddNum() / 10000) + "万人已申请");
            else
                mHotValue.setText(String.format("%.1f", productInfo.getAddNum() / 10000.0) + "万人已申请");
            mQuota.setText(productInfo.getQuota());
            mCycle.setText(productInfo.getCycle());
            mAccrual.setText(productInfo.getAccrual());
            // Turns each two-character backslash-n sequence in the stored text into a real line
            // break.
            mCondition.setText(productInfo.getApplyCondition().replace("\\n","\n"));
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                toNext(StrategyActivity.class);
                break;
            case R.id.btn_right:
                // The url must start with "http", which https urls also match; otherwise no page
                // opens and only a toast is shown.
                if (StringUtil.isEmpty(productInfo.getUrl()) || !productInfo.getUrl().startsWith("http")) {
                    ToastUtil.shortShow("我晕了");
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_URL", productInfo.getUrl());
                    startActivity(intent);
                    statistics();
                }
                break;
        }
    }

    /**
     * Sends the viewing record on an io thread and handles the reply on the main thread. Nothing
     * is sent when Api.create returns null or no user is logged in, and the empty onNext ignores
     * the reply.
     */
    private void statistics() {
        AppApi api = Api.create(AppApi.class, this);
        if (api != null && GlobalConfig.isLogin()) {
            api.productView(productInfo.getId(), productInfo.getLoanProdName(), productInfo.getUrl(), 0, 1, 0, GlobalConfig.getUser().getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<EmptyResp2Data>() {
                        @Override
                        public void onNext(EmptyResp2Data data) {
                        }
                    });
        }
    }

}
