/*
 * Starts the two product detail screens with an intent built from a ProductInfo. It checks the
 * text each field is shown with and what each button opens, then counts the product-view log
 * requests sent after a saved point. product gives both tests one filled item whose process,
 * condition and material fields hold a literal backslash-n, which the screens show as line breaks.
 * requestsSince and shows are shared from HomeTest.
 */
package com.ralvavio.suqiandai;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.ProductInfo;
import com.ralvavio.suqiandai.views.activity.home.ProductDetail2Activity;
import com.ralvavio.suqiandai.views.activity.home.ProductDetailActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.StrategyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ralvavio.suqiandai.HomeTest.requestsSince;
import static com.ralvavio.suqiandai.HomeTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTestSupport {

    @Test
    public void detail2ShowsFieldsAndApplies() {
        logIn();
        int before = server.requests().size();
        // A URL without a scheme does not open the web page; the screen shows a toast instead and
        // starts nothing.
        ProductInfo bad = product("www.example.com/qinghe");
        // A different id keeps this item apart from the valid one; the later count of exactly one
        // log entry since before shows the refused tap logged nothing.
        bad.setId(105);
        Activity badScreen = start(ProductDetail2Activity.class,
                ProductDetail2Activity.createIntent(RuntimeEnvironment.getApplication(), bad));
        tap(badScreen, R.id.btn_right);
        assertEquals("我晕了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(badScreen).getNextStartedActivity());

        Activity screen = start(ProductDetail2Activity.class,
                ProductDetail2Activity.createIntent(RuntimeEnvironment.getApplication(), product("http://market.example/h5/loan/101")));
        assertTrue(shows(screen.getWindow().getDecorView(), "闪电借"));
        assertEquals("额度：500-5000元", text(screen, R.id.product_quota));
        // On this screen a hot value of 25300 is shown as 2.5万.
        assertEquals("2.5万", text(screen, R.id.product_hotValue));
        assertEquals("最快10分钟", text(screen, R.id.product_lendingTime));
        assertEquals("7-30天", text(screen, R.id.product_cycle));
        assertEquals("日息0.05%", text(screen, R.id.product_accrual));
        // The escaped backslash-n in the stored text appears as a real line break on screen.
        assertEquals("1.注册登录\n2.填写资料", text(screen, R.id.product_applyProcess));
        assertEquals("1.年满18周岁\n2.有稳定收入", text(screen, R.id.product_applyCondition));
        assertEquals("1.身份证\n2.本人银行卡", text(screen, R.id.product_applyMaterial));
        tap(screen, R.id.btn_right);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://market.example/h5/loan/101", web.getStringExtra("WEBVIEW_URL"));
        // The view log may arrive after the tap returns, so the test waits for it before counting.
        waitFor(() -> !requestsSince(before, "log/productView").isEmpty());
        assertEquals(1, requestsSince(before, "log/productView").size());
        assertTrue(requestsSince(before, "log/productView").get(0).contains("prodId=101, prodName=闪电借"));
    }

    @Test
    public void detailShowsFieldsAndButtons() {
        logIn();
        int before = server.requests().size();
        ProductInfo info = product("http://market.example/h5/loan/101");
        // Set to 30500 to check this screen's hot-value text, which must read 3万人已申请.
        info.setAddNum(30500);
        Activity screen = start(ProductDetailActivity.class,
                ProductDetailActivity.createIntent(RuntimeEnvironment.getApplication(), info));
        assertTrue(shows(screen.getWindow().getDecorView(), "闪电借"));
        assertEquals("凭身份证即可申请", text(screen, R.id.product_subtitle));
        assertEquals("3万人已申请", text(screen, R.id.product_hotValue));
        assertEquals("500-5000元", text(screen, R.id.product_quota));
        assertEquals("7-30天", text(screen, R.id.product_cycle));
        assertEquals("日息0.05%", text(screen, R.id.product_accrual));
        assertEquals("1.年满18周岁\n2.有稳定收入", text(screen, R.id.product_applyCondition));
        tap(screen, R.id.btn_left);
        // The left button opens the strategy screen; the right one opens the product URL in the
        // web page.
        assertEquals(StrategyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen, R.id.btn_right);
        assertEquals("http://market.example/h5/loan/101", shadowOf(screen).getNextStartedActivity().getStringExtra("WEBVIEW_URL"));
        waitFor(() -> requestsSince(before, "log/productView").size() == 1);
        assertTrue(requestsSince(before, "log/productView").get(0).contains("prodId=101,"));
    }

    private static ProductInfo product(String url) {
        ProductInfo info = new ProductInfo();
        info.setId(101);
        info.setLoanProdName("闪电借");
        info.setSubtitle("凭身份证即可申请");
        info.setUrl(url);
        info.setImageUrl("");
        info.setAddNum(25300);
        info.setQuota("500-5000元");
        info.setLendingTime("最快10分钟");
        info.setCycle("7-30天");
        info.setAccrual("日息0.05%");
        info.setApplyProcess("1.注册登录\\n2.填写资料");
        info.setApplyCondition("1.年满18周岁\\n2.有稳定收入");
        info.setApplyMaterial("1.身份证\\n2.本人银行卡");
        return info;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
