/*
 * Shows the full details of one product from HomeTabFragment and lets the user open its web page.
 * createIntent puts the ProductInfo in a nested bundle under the intent extra "bundle". onCreate
 * unpacks it and fills the bound views, returning early with the views unfilled if the bundle or
 * product is missing. The right button opens the product url in the web view and reports the view
 * to the server.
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetail2Activity extends BaseActivity {

    @BindView(R.id.product_icon)
    ImageView mIcon;
    @BindView(R.id.product_quota)
    TextView  mQuota;
    @BindView(R.id.product_hotValue)
    TextView  mHotValue;
    @BindView(R.id.product_lendingTime)
    TextView  mLendingTime;
    @BindView(R.id.product_cycle)
    TextView  mCycle;
    @BindView(R.id.product_accrual)
    TextView  mAccrual;
    @BindView(R.id.product_applyProcess)
    TextView  mProcess;
    @BindView(R.id.product_applyCondition)
    TextView  mCondition;
    @BindView(R.id.product_applyMaterial)
    TextView  mMaterial;

    /**
     * Set in onCreate, and left null when the intent lacks the bundle or the product.
     */
    private ProductInfo productInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_product_detail2;
    }

    /**
     * The product is stored as Serializable in an inner bundle. onCreate reads both keys back, so
     * "bundle" and "productInfo" must match on both sides.
     */
    public static Intent createIntent(Context context, ProductInfo info) {
        Intent intent = new Intent(context, ProductDetail2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productInfo", info);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        productInfo = (ProductInfo) bundle.getSerializable("productInfo");
        if (productInfo == null) {
            return;
        }

        titleBar.setTitle(productInfo.getLoanProdName());

        if (StringUtil.isNotEmpty(productInfo.getImageUrl())) {
            Glide.with(this).load(productInfo.getImageUrl()).into(mIcon);
        } else {
            mIcon.setImageResource(R.color.darker_gray);
        }

        mQuota.setText("额度：" + productInfo.getQuota());

        // Uses the same count format as the product list but without the applicant text: 9800
        // stays 9800, 20500 becomes 2万, and 12345 becomes 1.2万.
        if (productInfo.getAddNum() < 10000) {
            mHotValue.setText("" + productInfo.getAddNum());
        } else {
            if (productInfo.getAddNum() % 10000 < 1000) {
                mHotValue.setText("" + productInfo.getAddNum() / 10000 + "万");
            } else {
                mHotValue.setText(String.format("%.1f", productInfo.getAddNum() / 10000.0) + "万");
            }
        }
        mLendingTime.setText(productInfo.getLendingTime());
        mCycle.setText(productInfo.getCycle());
        mAccrual.setText(productInfo.getAccrual());

        // Server text may hold a literal backslash-n, which is replaced with a real newline. An
        // empty field leaves the layout's own text in place.
        if (StringUtil.isNotEmpty(productInfo.getApplyProcess())) {
            mProcess.setText(productInfo.getApplyProcess().replace("\\n", "\n"));
        }
        if (StringUtil.isNotEmpty(productInfo.getApplyCondition())) {
            mCondition.setText(productInfo.getApplyCondition().replace("\\n", "\n"));
        }
        if (StringUtil.isNotEmpty(productInfo.getApplyMaterial())) {
            mMaterial.setText(productInfo.getApplyMaterial().replace("\\n", "\n"));
        }
    }

    /**
     * Only btn_right is handled. An empty url, or one not starting with "http", only shows a
     * toast; otherwise the web view opens and the view is reported.
     */
    @OnClick({R.id.btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                if (StringUtil.isEmpty(productInfo.getUrl())
                        || !productInfo.getUrl().startsWith("http")) {
                    ToastUtil.shortShow("我晕了");
                } else {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("WEBVIEW_URL", productInfo.getUrl());
                    startActivity(i);

                    statistics();
                }
                break;
        }
    }

    /**
     * Reports this product view for a logged-in user with 1 as the middle flag, where the list
     * screen passes 0. The reply is ignored.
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
