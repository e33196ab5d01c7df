package com.ralvavio.suqiandai.views.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.l;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.base.BaseActivity;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.ProductInfo;
import com.ralvavio.suqiandai.utils.StringUtil;
import com.ralvavio.suqiandai.utils.ToastUtil;
import com.ralvavio.suqiandai.views.activity.personcenter.StrategyActivity;

public class ProductDetailActivity extends BaseActivity {

    @BindView(a = R.id.product_icon)
    ImageView mIcon;
    @BindView(a = R.id.product_subtitle)
    TextView mSubtitle;
    @BindView(a = R.id.product_hotValue)
    TextView mHotValue;
    @BindView(a = R.id.product_quota)
    TextView mQuota;
    @BindView(a = R.id.product_cycle)
    TextView mCycle;
    @BindView(a = R.id.product_accrual)
    TextView mAccrual;
    @BindView(a = R.id.product_applyCondition)
    TextView mCondition;

    private ProductInfo productInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_product_detail;
    }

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
        if (data != null
                && (productInfo = (ProductInfo) data.getSerializable("productInfo")) != null) {
            titleBar.setTitle(productInfo.getLoanProdName());
            if (StringUtil.isNotEmpty(productInfo.getImageUrl())) {
                l.a(this).a(productInfo.getImageUrl()).a(mIcon);
            } else {
                mIcon.setImageResource(R.color.darker_gray);
            }
            mSubtitle.setText(productInfo.getSubtitle());
            if (productInfo.getAddNum() < 10000)
                mHotValue.setText(productInfo.getAddNum() + "人已申请");
            else if (productInfo.getAddNum() % 10000 < 1000)
                mHotValue.setText((productInfo.getAddNum() / 10000) + "万人已申请");
            else
                mHotValue.setText(String.format("%.1f", productInfo.getAddNum() / 10000.0) + "万人已申请");
            mQuota.setText(productInfo.getQuota());
            mCycle.setText(productInfo.getCycle());
            mAccrual.setText(productInfo.getAccrual());
            mCondition.setText(productInfo.getApplyCondition().replace("\\n","\n"));
        }
    }

    @OnClick(a = {R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                toNext(StrategyActivity.class);
                break;
            case R.id.btn_right:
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

    private void statistics() {
        AppApi api = Api.create(AppApi.class, this);
        if (api != null) {
        }
    }

}
