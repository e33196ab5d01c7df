/*
 * Checks the credit-card tab of MainActivity: paging, pull-down refresh, teardown with a refresh
 * pending, and what tapping a card banner does when logged out or in. cardList opens the tab and
 * waits for its first page. The paging helpers come from HomeTest, so both lists are held to the
 * same rules. A request count taken before each step lets requestsSince look only at the calls
 * that step made.
 */
package com.ralvavio.suqiandai;

import android.content.Intent;
import android.os.Looper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.ralvavio.suqiandai.HomeTest.ROWLESS;
import static com.ralvavio.suqiandai.HomeTest.loadMoreAnswered;
import static com.ralvavio.suqiandai.HomeTest.requestsSince;
import static com.ralvavio.suqiandai.HomeTest.row;
import static com.ralvavio.suqiandai.HomeTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditCardTest extends AppTestSupport {

    /**
     * The first page gives 12 adapter items. Scrolling to the end fetches page 2 with 10 rows and
     * brings the count to 15, after which a further scroll starts no load. A refresh asks for page
     * 1 again and returns to 12, and a logged-out banner tap opens LoginAndRegisterActivity.
     */
    @Test
    public void cardsPageAndLoggedOutTapOpensLogin() {
        MainActivity main = start(MainActivity.class);
        XRecyclerView rv = cardList(main);
        assertEquals(12, rv.getAdapter().getItemCount());
        int before = server.requests().size();
        rv.scrollBy(0, 10000);
        // idleFor advances the main looper's clock by a second, so delayed work posted during the
        // scroll runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertTrue(requestsSince(before, "content/getCreditCardProduct").get(0).contains("page=2, rows=10"));
        rv.scrollBy(0, 10000);
        // No loading text in the footer after this scroll, so no page past the last one was asked
        // for.
        assertFalse(shows(rv.getDefaultFootView(), "正在加载..."));
        before = server.requests().size();
        rv.refresh(); // what a pull-down at the top starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertTrue(requestsSince(before, "content/getCreditCardProduct").get(0).contains("page=1, rows=10"));

        tapBanner(rv, 1);
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreEndsOnFailedOrRowlessAnswer() throws Exception {
        XRecyclerView rv = cardList(start(MainActivity.class));
        loadMoreAnswered(rv, "content/getCreditCardProduct", "{\"status\":\"E500\",\"msg\":\"系统繁忙\"}");
        loadMoreAnswered(rv, "content/getCreditCardProduct", ROWLESS);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    /**
     * After a refresh is started, destroying the screen must leave the server's request count
     * unchanged over two more seconds of looper time.
     */
    @Test
    public void leavingWithRefreshPendingAsksNothingMore() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        cardList(screen.get()).refresh();
        int before = server.requests().size();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, server.requests().size());
    }

    /**
     * Logged in, banner 2 opens WebViewActivity with its link and banner 7 only toasts. Each tap
     * is logged once to log/productView, in tap order.
     */
    @Test
    public void loggedInBannerTapOpensLinkOrToasts() {
        logIn();
        MainActivity main = start(MainActivity.class);
        XRecyclerView rv = cardList(main);
        // The empty loop drains intents started during login and setup, so the next
        // getNextStartedActivity is the banner tap's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        int before = server.requests().size();
        tapBanner(rv, 2);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://market.example/h5/card/2", web.getStringExtra("WEBVIEW_URL"));
        tapBanner(rv, 7);
        assertEquals("我晕了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The view logs reach the server off the main thread, so the test polls until both have
        // arrived.
        waitFor(() -> requestsSince(before, "log/productView").size() == 2);
        List<String> views = requestsSince(before, "log/productView");
        assertTrue(views.get(0).contains("prodId=2, prodName=青松银行金卡"));
        assertTrue(views.get(1).contains("prodId=7,"));
        assertTrue(views.get(1).contains("businessType=1,"));
    }

    /**
     * Selects the second bottom tab, gives its fragment a second of looper time, and returns the
     * list of the fragment tagged TAG2 once it holds more than three items.
     */
    private static XRecyclerView cardList(MainActivity main) {
        tap(main, R.id.rl_tab2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        XRecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("TAG2").getView().findViewById(R.id.xrv);
        waitFor(() -> rv.getAdapter().getItemCount() > 3);
        return rv;
    }

    /**
     * Clicks the banner image in the row at that adapter position, then idles the main looper so
     * the click's work is done before any assertion.
     */
    private static void tapBanner(XRecyclerView rv, int position) {
        assertTrue(row(rv, position).itemView.findViewById(R.id.iv_banner).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
