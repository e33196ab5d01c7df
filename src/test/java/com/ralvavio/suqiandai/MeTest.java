/*
 * Opens MainActivity, switches to its third tab and checks the fragment's entries both logged out
 * and logged in. It does this by clicking views inside the fragment's root and reading the next
 * activity the main screen starts. openMe must run first, because it stores that root in the field
 * that click, text and assertOpens read. Requests are counted per endpoint before and after a
 * step, proving one version check on start and one logout that carries the phone.
 */
package com.ralvavio.suqiandai;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.model.User;
import com.ralvavio.suqiandai.views.activity.login.LoginActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginModifyActivity;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.ContactActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.StrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the 我的 tab, hosted by MainActivity as the user reaches it. */
public class MeTest extends AppTestSupport {

    /**
     * Root view of the fragment tagged TAG3, set by openMe before any helper reads it.
     */
    private View me;

    @Test
    public void loggedOutEntriesAskForLogin() {
        int checks = requests("version/updateInfo").size();
        MainActivity main = openMe(Robolectric.buildActivity(MainActivity.class).setup());
        // Waits until the start-up version check has been recorded before reading the version
        // label.
        waitFor(() -> requests("version/updateInfo").size() > checks);
        assertEquals("登录/注册", text(R.id.login));
        assertEquals("1.0.0", text(R.id.tv_version));
        assertEquals(View.GONE, me.findViewById(R.id.btn_exit).getVisibility());
        assertOpens(main, R.id.login, LoginAndRegisterActivity.class);
        assertOpens(main, R.id.rl_question, LoginAndRegisterActivity.class);
        assertOpens(main, R.id.rl_modify_password, LoginActivity.class);
        assertOpens(main, R.id.rl_contact, ContactActivity.class);
    }

    @Test
    public void loggedInShowsMaskedPhoneAndLogsOut() {
        logIn();
        int logouts = requests("user/logout").size();
        MainActivity main = openMe(Robolectric.buildActivity(MainActivity.class).setup());
        // The logged-in phone is masked, keeping its first three and last four digits.
        assertEquals("138****5678", text(R.id.login));
        assertOpens(main, R.id.rl_question, StrategyActivity.class);
        assertOpens(main, R.id.rl_modify_password, LoginModifyActivity.class);
        click(R.id.btn_exit);
        assertEquals("登录/注册", text(R.id.login));
        assertEquals(View.GONE, me.findViewById(R.id.btn_exit).getVisibility());
        // The label changes at once, while the logged-in state is cleared later, hence the wait.
        waitFor(() -> !GlobalConfig.isLogin());
        assertNull(GlobalConfig.getUser());
        List<String> sent = requests("user/logout");
        assertEquals(logouts + 1, sent.size());
        assertTrue(sent.get(logouts).contains("phone=" + PHONE));
    }

    @Test
    public void phoneIsMaskedBetweenFirstThreeAndLastFour() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        openMe(main);
        // Four stars always replace the middle: thirteen digits give 861****5678 and seven give
        // 123****4567. Six digits are left as they are, because the first three and last four
        // would overlap.
        String[][] cases = {{"8613812345678", "861****5678"}, {"1234567", "123****4567"}, {"123456", "123456"}};
        for (String[] c : cases) {
            GlobalConfig.setLogin(true);
            GlobalConfig.setUser(new Gson().fromJson("{\"phone\":\"" + c[0] + "\"}", User.class));
            // Cycling the lifecycle without recreating the activity makes the fragment read the
            // user again on resume.
            main.pause().stop().restart().start().resume();
            assertEquals(c[0], c[1], text(R.id.login));
        }
    }

    private MainActivity openMe(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        tap(main, R.id.rl_tab3);
        // The fragment is looked up by tag after the tab tap has added it.
        me = main.getSupportFragmentManager().findFragmentByTag("TAG3").getView();
        return main;
    }

    private void click(int id) {
        assertTrue(me.findViewById(id).performClick());
        // Idling the main looper runs the work the click posted before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private void assertOpens(Activity main, int id, Class<?> screen) {
        click(id);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> requests(String endpoint) {
        return server.requests().stream().filter(r -> r.startsWith(endpoint + " ")).collect(Collectors.toList());
    }
}
