/*
 * Checks the loan home tab of MainActivity: types becoming tabs, the notice dialog and tip toast,
 * paging and refresh of a type's list, teardown with a refresh pending, and what tapping a product
 * does logged out and logged in. Its package-level helpers are also used by CreditCardTest. row
 * forces a fixed 1080 by 600 layout so the requested row gets a view holder. shows, requestsSince
 * and loadMoreAnswered turn view state and the server's request log into plain checks.
 * noTypesGiveOneLoanTab edits the shared server's seeded data by reflection and restores it in
 * finally.
 */
package com.ralvavio.suqiandai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.model.ProductInfo;
import com.ralvavio.suqiandai.views.activity.home.ProductDetail2Activity;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.MarketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestSupport {
    /**
     * The toast text the tests expect after a tab switch and after a refresh.
     */
    static final String TIP = "温馨提示：同时申请多个产品能提高成功率！";

    /**
     * Three types arrive as three tabs, and the notice appears as an AlertDialog with a two-line
     * message. The tip toast shows only once another tab is selected, not at start.
     */
    @Test
    public void typesBecomeTabsWithTipAndNotice() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("热门推荐", tabs.getTabAt(0).getText());
        assertEquals("大额分期", tabs.getTabAt(2).getText());
        waitFor(() -> notice() != null);
        assertEquals("节假日期间放款时间可能延迟，请提前安排借款。\n谨防诈骗：平台不会以任何理由收取前期费用。",
                shadowOf(notice()).getMessage().toString());
        // The tip must not have shown before any tab change.
        assertNotEquals(TIP, ShadowToast.getTextOfLatestToast());
        tabs.getTabAt(1).select();
        assertEquals(TIP, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTypesGiveOneLoanTab() throws Exception {
        // Swaps the server's types for an empty array through its private data field; the screen
        // then falls back to one loan tab.
        Field field = MarketServer.class.getDeclaredField("data");
        field.setAccessible(true);
        JsonObject data = (JsonObject) field.get(server);
        JsonElement types = data.get("types");
        data.add("types", new JsonArray());
        try {
            MainActivity main = start(MainActivity.class);
            TabLayout tabs = main.findViewById(R.id.tl_tab);
            waitFor(() -> tabs.getTabCount() > 0);
            assertEquals(1, tabs.getTabCount());
            assertEquals("贷款", tabs.getTabAt(0).getText());
        } finally {
            // Restored in finally so later tests against the shared server still see three types
            // even when an assertion fails.
            data.add("types", types);
        }
    }

    /**
     * The first page gives 12 items with the footer hidden. Page 2 for type 1 adds two, reaching
     * 14 and showing the footer, and after that no further load starts. A refresh shows the tip,
     * asks for page 1 again and returns to 12.
     */
    @Test
    public void loanListPagesRefreshesAndCounts() {
        MainActivity main = start(MainActivity.class);
        XRecyclerView rv = loadedList(main, 0);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("闪电借", text(rv, 1, R.id.product_name));
        assertEquals("3万人已申请", text(rv, 1, R.id.product_hotValue));
        assertEquals("2.5万人已申请", text(rv, 2, R.id.product_hotValue));
        assertEquals("8600人已申请", text(rv, 3, R.id.product_hotValue));
        assertEquals("1万人已申请", text(rv, 4, R.id.product_hotValue));
        // ll_foot is looked up under the list's parent, a view apart from the list's own footer
        // that holds the loading text.
        View foot = ((View) rv.getParent()).findViewById(R.id.ll_foot);
        assertEquals(View.GONE, foot.getVisibility());

        int before = server.requests().size();
        rv.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        assertTrue(requestsSince(before, "content/getLoanProduct").get(0).contains("page=2, rows=10, typeId=1"));
        assertEquals(View.VISIBLE, foot.getVisibility());
        rv.scrollBy(0, 10000);
        assertFalse(shows(rv.getDefaultFootView(), "正在加载..."));

        before = server.requests().size();
        // Reset so the tip check below sees the toast raised by the refresh, not the one from an
        // earlier step.
        ShadowToast.reset();
        rv.refresh(); // what a pull-down at the top starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TIP, ShadowToast.getTextOfLatestToast());
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertTrue(requestsSince(before, "content/getLoanProduct").get(0).contains("page=1, rows=10, typeId=1"));
    }

    /**
     * A failed status hides ll_foot and a success with no rows shows it. Neither adds items, so
     * the count stays 12.
     */
    @Test
    public void loadMoreEndsOnFailedOrRowlessAnswer() throws Exception {
        MainActivity main = start(MainActivity.class);
        XRecyclerView rv = loadedList(main, 0);
        View foot = ((View) rv.getParent()).findViewById(R.id.ll_foot);
        loadMoreAnswered(rv, "content/getLoanProduct", "{\"status\":\"E500\",\"msg\":\"系统繁忙\"}");
        assertEquals(View.GONE, foot.getVisibility());
        loadMoreAnswered(rv, "content/getLoanProduct", ROWLESS);
        assertEquals(View.VISIBLE, foot.getVisibility());
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void leavingWithRefreshPendingAsksNothingMore() {
        // Built by hand rather than with start() so the controller can pause, stop and destroy the
        // screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        loadedList(screen.get(), 0).refresh();
        int before = server.requests().size();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, server.requests().size());
    }

    /**
     * Logged out, a product tap opens login. Logged in, row 1 opens the detail screen with product
     * 101 in a bundle, row 3 opens its web link and row 5 only toasts. The log count is taken
     * before the logged-out tap, yet exactly three productView logs arrive, for 101, 103 and 105,
     * so the logged-out tap logs nothing.
     */
    @Test
    public void loanTapRules() {
        MainActivity main = start(MainActivity.class);
        XRecyclerView rv = loadedList(main, 0);
        int before = server.requests().size();
        tapRow(rv, 1);
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        main = start(MainActivity.class);
        rv = loadedList(main, 0);
        // Drains intents started during login and setup, so the next read is the tap's own intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        tapRow(rv, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((ProductInfo) detail.getBundleExtra("bundle").getSerializable("productInfo")).getId());
        tapRow(rv, 3);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://market.example/h5/loan/103", web.getStringExtra("WEBVIEW_URL"));
        tapRow(rv, 5);
        assertEquals("我晕了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(() -> requestsSince(before, "log/productView").size() == 3);
        List<String> views = requestsSince(before, "log/productView");
        assertTrue(views.get(0).contains("prodId=101,"));
        assertTrue(views.get(1).contains("prodId=103,"));
        assertTrue(views.get(2).contains("prodId=105,"));
    }

    /** A successful page answer that holds no rows. */
    static final String ROWLESS = "{\"status\":\"S000\",\"msg\":\"成功\",\"data\":{\"total\":12}}";

    /** Scrolls rv to its end while the stand-in answers endpoint with body, and waits for the load to end. */
    static void loadMoreAnswered(XRecyclerView rv, String endpoint, String body) throws Exception {
        // The override lasts only for this block. Scrolling up a little before scrolling down
        // gives a fresh scroll to the end even when the list already sits at its bottom. The
        // loading text must show at once, and the method returns once it is gone.
        try (AutoCloseable answering = answer(endpoint, 200, body)) {
            rv.scrollBy(0, -100);
            rv.scrollBy(0, 10000);
            assertTrue(shows(rv.getDefaultFootView(), "正在加载..."));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> !shows(rv.getDefaultFootView(), "正在加载..."));
        }
    }

    /**
     * Returns the first shown dialog that is an AlertDialog and still showing, or null when there
     * is none, so waitFor can poll until the notice appears.
     */
    private static AlertDialog notice() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The list of home tab `tab`, once its first page is in. */
    static XRecyclerView loadedList(MainActivity main, int tab) {
        // The tab count is awaited first; then a second of looper time lets the pager add its page
        // fragments before they are looked up.
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tl_tab)).getTabCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAG1");
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so tab
        // picks the page by its position.
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + tab);
        XRecyclerView rv = page.getView().findViewById(R.id.xrv);
        waitFor(() -> rv.getAdapter().getItemCount() > 3);
        return rv;
    }

    /**
     * Scrolls to the position, then measures and lays out the list at exactly 1080 by 600 pixels
     * so the row is bound. findViewHolderForAdapterPosition returns null if the row is still not
     * laid out.
     */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * performClick returns false when the row has no click listener, so the assert also catches
     * rows that cannot be tapped.
     */
    static void tapRow(RecyclerView rv, int position) {
        assertTrue(row(rv, position).itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown TextView under view has this text. */
    static boolean shows(View view, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so text inside a
        // hidden parent counts as not shown.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals lets the String match the TextView's CharSequence whatever its concrete
        // type.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches children depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps, in logged order, the requests from index from onward whose line starts with the
     * endpoint and a space. from is a size taken earlier from server.requests().
     */
    static List<String> requestsSince(int from, String endpoint) {
        List<String> all = server.requests();
        all = all.subList(from, all.size());
        all.removeIf(r -> !r.startsWith(endpoint + " "));
        return all;
    }
}
