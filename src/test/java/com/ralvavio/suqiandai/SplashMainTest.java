/*
 * Checks the splash countdown, its skip label and the single hand-off to MainActivity by advancing
 * the main looper's clock instead of waiting. It then checks that each of MainActivity's three
 * tabs shows exactly one fragment in fl_container and highlights exactly one label, also after
 * recreation. The server's version pair is set to 1,1 for the tab test and put back to 2,1 after
 * every test.
 */
package com.ralvavio.suqiandai;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.suqiandai.views.activity.creditcard.CreditCardFragment;
import com.ralvavio.suqiandai.views.activity.home.HomeFragment;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.MeFragment;
import com.ralvavio.suqiandai.views.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashMainTest extends AppTestSupport {

    @After
    public void restoreVersions() {
        // setVersions changes the shared server, so every test is followed by resetting it to 2,1.
        server.setVersions(2, 1);
    }

    @Test
    public void splashCountsDownThenOpensMainOnce() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        TextView skip = skipLabel(splash);
        String first = skip.getText().toString();
        // The first label reads 5 or 6, depending on whether a tick has run by the time it is
        // read.
        assertTrue(first, first.matches("跳过[56]"));
        idle(Duration.ofSeconds(2));
        // Two seconds later the digit has dropped by two: a label of 跳过6 must now read 跳过4.
        assertEquals("跳过" + (first.charAt(2) - '0' - 2), skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second poll returns null, proving the countdown started MainActivity only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void skipTapOpensMainAndTheTimerAddsNoSecond() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(skipLabel(splash).performClick());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Seven more seconds cover the whole countdown, and no second launch may follow the tap.
        idle(Duration.ofSeconds(7));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchFragmentsAndTheTabSurvivesRecreation() {
        // With versions 1,1 no update is offered, so no dialog opens over the tabs.
        server.setVersions(1, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertShown(main, 1, HomeFragment.class);
        tap(main, R.id.rl_tab2);
        assertShown(main, 2, CreditCardFragment.class);
        tap(main, R.id.rl_tab3);
        assertShown(main, 3, MeFragment.class);

        // recreate rebuilds the activity from saved state; the third tab must come back without a
        // duplicate fragment.
        main = controller.recreate().get();
        assertShown(main, 3, MeFragment.class);
        tap(main, R.id.rl_tab1);
        assertShown(main, 1, HomeFragment.class);
        tap(main, R.id.rl_tab2);
        assertShown(main, 2, CreditCardFragment.class);
    }

    /** The chosen tab alone highlighted, its fragment alone shown in fl_container, none doubled. */
    private static void assertShown(FragmentActivity main, int tab, Class<? extends Fragment> shown) {
        int[] labels = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3};
        for (int i = 0; i < 3; i++) {
            // Tab numbers start at 1 while the label array index starts at 0, hence i + 1.
            int color = main.getResources().getColor(i + 1 == tab ? R.color.global : R.color.gray2);
            assertEquals(color, ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
        }
        int visible = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_container) {
                // Each fragment class in the container must appear once in the manager, which
                // catches a restored copy added beside a new one.
                assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                        .filter(g -> g.getClass() == f.getClass()).count());
                if (f.isVisible()) {
                    visible++;
                    assertEquals(shown, f.getClass());
                    assertEquals("TAG" + tab, f.getTag());
                }
            }
        }
        assertEquals(1, visible);
    }

    private static TextView skipLabel(Activity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The skip label is reached by position, as the first child of the first view under the
        // content root.
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
