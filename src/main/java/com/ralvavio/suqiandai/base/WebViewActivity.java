/*
 * Shows a web page in a WebView, taking the address from the WEBVIEW_URL extra or a fixed fallback
 * page. Before loading, it writes a user cookie for that address when a user is logged in, or
 * clears all WebView cookies otherwise. Titles reported by pages are cached per URL so a page gets
 * its title back when it finishes loading again, and a progress bar follows the load. Page scripts
 * can call login, backTop, onclickButton and doseCurrent through a JavaScript bridge to open the
 * login screen, close this screen or go back.
 */
package com.ralvavio.suqiandai.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.suqiandai.R;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.request.CookieData;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.widgit.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra key for the address to open.
     */
    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    /**
     * Filled in by WebViewActivity_ViewBinding.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private ProgressBar progress;
    private WebView webView;
    /**
     * Title by page URL, written in onReceivedTitle and read in onPageFinished.
     */
    private Map<String, Object> title_map = new HashMap<>();
    private String errorHtml = "";
    private String url;
    private boolean isOnReceivedTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.ac_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorHtml = "<html><body><h1>Page not find!</h1></body></html>";
        progress = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webView);
        // Settings and clients are set before loadUrl below, so the first page already runs with
        // JavaScript and the bridge.
        initWebview();
        if (getIntent().hasExtra(WEBVIEW_URL)) {
            url = getIntent().getStringExtra(WEBVIEW_URL);
        } else {
            url = "http://www.baidu.com";
        }
        // The cookie state is settled before loadUrl, so the first request already carries or
        // lacks the user cookie.
        if (GlobalConfig.isLogin()) {
            setOrderCookie(url, GlobalConfig.getUser().getPhone(), GlobalConfig.getUser().getId());
        } else {
            clearCookies(WebViewActivity.this);
        }
        webView.loadUrl(url);

    }

    private void initWebview() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's JavascriptInterface methods to page scripts under the name
        // GuaniuWebBridge.
        webView.addJavascriptInterface(this, "GuaniuWebBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                titleBar.setTitle("加载中...");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in .apk go to another app through ACTION_VIEW, and everything else
                // is loaded in this WebView. Returning true in both branches cancels the WebView's
                // default handling, so this method decides every navigation.
                if (url.endsWith(".apk")) {
                    // apk 链接交给系统处理
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成设置 标题
                if (title_map.get(url) != null) {
                    titleBar.setTitle(title_map.get(url).toString());
                    isOnReceivedTitle = true;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("web", failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden; any lower value shows the
                // bar at that value.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progress.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progress.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keyed by webView.getUrl(), the current URL, which onPageFinished later looks up
                // through its url argument.
                title_map.put(webView.getUrl(), title);
                titleBar.setTitle(title);
                isOnReceivedTitle = true;
            }
        });
    }

    /**
     * Parses an intent: URI into an Intent, limits it to browsable activities and clears any
     * explicit component before starting it. An exception from parsing or from starting is only
     * logged.
     */
    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
            Log.i("alipay", "start intent = " + intent.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("alipay", "error " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses BaseActivity's dialogInterface whenever the screen comes back to the
        // foreground.
        DialogUIUtils.dismiss(dialogInterface);
    }


    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes the screen only when there is nothing left
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // After the activity teardown the cache is cleared, including disk files, and the WebView
        // is destroyed.
        super.onDestroy();
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Called by page script on the WebView's JavaScript thread rather than the UI thread; opens
     * LoginAndRegisterActivity on top of this screen.
     */
    @JavascriptInterface
    public void login() {
        startActivity(new Intent(this, LoginAndRegisterActivity.class));
    }

    /**
     * backTop and onclickButton both close the screen whatever the web history holds.
     */
    @JavascriptInterface
    public void backTop() {
        finish();
    }

    @JavascriptInterface
    public void onclickButton() {
        finish();
    }

    /**
     * Uses the same rule as the back key: web history first, then close.
     */
    @JavascriptInterface
    public void doseCurrent() {
        onBackPressed();
    }


    /**
     * Sets a cookie named user for url, whose value is CookieData's decode() of the phone and the
     * user id as text. sync() flushes it before the page is loaded.
     */
    private void setOrderCookie(String url, String phone, int uid) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        CookieData cookieData = new CookieData(phone, uid + "");
        cookieManager.setCookie(url, "user=" + cookieData.decode());
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Removes every WebView cookie, not only the user cookie, so the page opens with no cookies
     * left from earlier sessions.
     */
    private static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
