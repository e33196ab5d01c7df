package com.ralvavio.suqiandai;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.sun.net.httpserver.HttpServer;
import com.ralvavio.suqiandai.views.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.MarketServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the back-end stand-in, one server per sandbox, reached
 * through the JVM's proxy settings as the app is in the start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** The stand-in's seeded user. */
    protected static final String PHONE = "13812345678";
    protected static final String PASSWORD = "abc123";

    protected static MarketServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = MarketServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Has the stand-in answer one API endpoint with this HTTP code and body until the result is closed. */
    protected static AutoCloseable answer(String endpoint, int code, String body) throws Exception {
        Field field = MarketServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        String path = "/market/" + endpoint;
        http.createContext(path, ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        return () -> http.removeContext(path);
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity that the manifest's launcher intent resolves to, from that intent. */
    protected static Activity launch() throws ClassNotFoundException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded user in through the password login screen. */
    protected static void logIn() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_finish);
        waitFor(GlobalConfig::isLogin);
    }
}
