/*
 * Robolectric tests for WebViewActivity, which start it through AppTestSupport's start and logIn
 * helpers and then check its WebView through shadows. Each test opens the activity, reaches the
 * WebView, its clients or its JavaScript bridge through the private helpers at the end, and drives
 * page events by hand. Assertions read back the last loaded URL, cookies, the title bar text,
 * started intents and whether the activity is finishing.
 */
package com.ralvavio.suqiandai;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTestSupport {
    /**
     * PAGE is the URL under test, and NEXT is a second page used as a link target and as a later
     * history entry.
     */
    private static final String PAGE = "http://market.example/h5/loan/101";
    private static final String NEXT = "http://market.example/h5/loan/102";

    @Test
    public void loadsGivenUrlWithUserCookieWhenLoggedIn() {
        logIn();
        WebViewActivity web = open(PAGE);
        assertEquals(PAGE, shadowOf(webView(web)).getLastLoadedUrl());
        // The cookie set for the page must hold the logged-in user's phone and uid as JSON, so
        // this value depends on the account logIn sets up.
        assertEquals("user={\"phone\":\"13812345678\",\"uid\":\"1\"}", CookieManager.getInstance().getCookie(PAGE));
    }

    @Test
    public void loadsDefaultUrlAndClearsCookiesWhenLoggedOut() {
        // A stale cookie is planted first, so the null check below shows that the activity clears
        // cookies when no user is logged in.
        CookieManager.getInstance().setCookie("http://www.baidu.com", "user=stale");
        // No URL extra is given here, so the activity has to fall back to its default page.
        WebViewActivity web = start(WebViewActivity.class);
        assertEquals("http://www.baidu.com", shadowOf(webView(web)).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie("http://www.baidu.com"));
    }

    @Test
    public void titleFromPageShownAgainWhenPageFinishes() {
        WebViewActivity web = open(PAGE);
        WebView view = webView(web);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "闪电借");
        assertEquals("闪电借", title(web));
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Starting a page replaces the title with a loading text, and finishing it must bring back
        // the title received before.
        client.onPageStarted(view, PAGE, null);
        assertEquals("加载中...", title(web));
        client.onPageFinished(view, PAGE);
        assertEquals("闪电借", title(web));
    }

    @Test
    public void apkLinksHandedOnOthersLoadedInPlace() {
        WebViewActivity web = open(PAGE);
        WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String apk = "http://apphost.example/files/loanmarket.apk";
        // The APK link returns true and is handed to another app as an ACTION_VIEW intent, while
        // the WebView stays on PAGE.
        assertTrue(client.shouldOverrideUrlLoading(view, apk));
        Intent handedOn = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(apk, handedOn.getDataString());
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        // An ordinary link also returns true, but the WebView loads it itself and no activity is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(view, NEXT));
        assertEquals(NEXT, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        WebViewActivity web = open(PAGE);
        WebView view = webView(web);
        shadowOf(view).pushEntryToHistory(PAGE);
        shadowOf(view).pushEntryToHistory(NEXT);
        // With two history entries, back returns to PAGE without closing the activity.
        web.onBackPressed();
        assertEquals(PAGE, view.getUrl());
        assertFalse(web.isFinishing());
        // A bridge call finishes the activity directly.
        bridge(web).doseCurrent();
        assertTrue(web.isFinishing());
    }

    @Test
    public void jsBridgeLogsInAndCloses() {
        WebViewActivity web = open(PAGE);
        bridge(web).login();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        bridge(web).backTop();
        assertTrue(web.isFinishing());
        // A fresh activity is needed because the first one is already finishing.
        WebViewActivity other = open(PAGE);
        bridge(other).onclickButton();
        assertTrue(other.isFinishing());
    }

    private static WebViewActivity open(String url) {
        return start(WebViewActivity.class, new Intent().putExtra(WebViewActivity.WEBVIEW_URL, url));
    }

    private static WebView webView(WebViewActivity web) {
        return (WebView) web.findViewById(R.id.webView);
    }

    private static WebViewActivity bridge(WebViewActivity web) {
        // The object registered under "GuaniuWebBridge" is the activity itself, so the cast lets
        // tests call bridge methods directly.
        return (WebViewActivity) shadowOf(webView(web)).getJavascriptInterface("GuaniuWebBridge");
    }

    private static CharSequence title(WebViewActivity web) {
        // The title text is read from the second child of the title bar, so this helper breaks if
        // the layout changes that child order.
        return ((TextView) ((ViewGroup) web.findViewById(R.id.title_bar)).getChildAt(1)).getText();
    }
}
