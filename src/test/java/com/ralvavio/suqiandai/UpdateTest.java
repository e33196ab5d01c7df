/*
 * Covers the update flow: the version check MainActivity sends on start, the optional-update
 * dialog that starts DownLoadService, and the force-update dialog that downloads in place and
 * keeps asking to install. It also covers the refused-storage path that leads to app settings and
 * the service's own download with progress notifications. The shared server's version pair chooses
 * the path and is reset to 2,1 after every test. Downloaded bytes are compared with the file
 * served from test resources, and each install intent is checked for its content URI, archive type
 * and flags.
 */
package com.ralvavio.suqiandai;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ralvavio.suqiandai.update.DownLoadService;
import com.ralvavio.suqiandai.update.ForceUpdateDialog;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;
import com.ralvavio.suqiandai.views.dialog.GlobalOneDialog;
import com.ralvavio.suqiandai.views.dialog.GlobalTwoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestSupport {
    private static final String APK_URL = "http://apphost.example/files/loanmarket.apk";
    /**
     * The content URI expected for the saved file, whose path matches the
     * loanmarket/loanmarket.apk file that assertApk reads from external storage.
     */
    private static final String APK_URI = "content://com.ralvavio.suqiandai.FileProvider/loanmarket/loanmarket.apk";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots by authority, while Robolectric gives each test a new storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Without clearing this static cache, a later test would build URIs from a root that
        // points into an earlier test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void restoreVersions() {
        server.setVersions(2, 1);
    }

    @Test
    public void latestVersionIsToldOnlyWhenAskedFromMeTab() {
        // With versions 1,1 the app counts as current, so only the explicit check from the 我的 tab
        // ends in the up-to-date toast.
        server.setVersions(1, 1);
        long asked = checks();
        MainActivity main = start(MainActivity.class);
        // Exactly one check is sent on start; checks counts every version request recorded so far.
        waitFor(() -> checks() == asked + 1);
        assertTrue(last().contains("digitalVersion=1") && last().contains("appInfo=com.ralvavio.suqiandai"));
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tl_tab)).getTabCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.product_name) != null);
        // The start-up check must stay silent, even after the home tab has loaded.
        assertFalse(ShadowToast.showedToast("已经是最新版本"));
        tap(main, R.id.rl_tab3);
        tap(main, R.id.rl_version_update);
        // The checking toast appears at once; the result toast follows a second version request.
        assertTrue(ShadowToast.showedToast("正在检查新版本"));
        waitForToast("已经是最新版本");
        assertEquals(asked + 2, checks());
    }

    @Test
    public void normalUpdateOffersDownloadService() {
        // Storage is granted up front, so the dialog appears without a permission request first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(MainActivity.class);
        GlobalTwoDialog dialog = waitForDialog(GlobalTwoDialog.class);
        // The offered version name is expected in the dialog message.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1.0"));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals(APK_URL, service.getStringExtra(DownLoadService.URL));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forceUpdateDownloadsThenAsksToInstallUntilDone() throws Exception {
        // Versions 3,2 make the update a forced one, shown in a dialog that cannot be cancelled.
        server.setVersions(3, 2);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        ForceUpdateDialog dialog = waitForDialog(ForceUpdateDialog.class);
        assertFalse(shadowOf(dialog).isCancelable());
        View ok = dialog.findViewById(R.id.dialog_btn_confirm);

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, confirming only shows a toast; the saved network info is
        // restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        ok.performClick();
        waitForToast("请检查您的网络连接");
        shadowOf(cm).setActiveNetworkInfo(network);

        ok.performClick();
        // Once confirmed, the message is replaced by a progress bar inside the same dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_content).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.forceUpdateProgress).getVisibility());
        // The installer being started for a result marks the download as finished.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertFalse(ok.isEnabled());
        assertFalse(dialog.isShowing());
        assertApk();
        // Each pass takes a new installer request, so the first cancel must start the installer
        // again; every cancel with request code 0 also shows the install toast.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult install = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(0, install.requestCode);
            assertInstall(install.intent);
            shadowOf(main).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
            assertTrue(ShadowToast.showedToast("请安装"));
        }
    }

    @Test
    public void refusedStorageLeadsToSettingsWhoseReturnChecksAgain() {
        MainActivity main = start(MainActivity.class);
        // Without the grant, MainActivity requests storage permission after it starts.
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Consumed so that the next for-result intent read below is the settings screen.
        shadowOf(main).getNextStartedActivityForResult(); // the permission request itself
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        GlobalOneDialog refused = waitForDialog(GlobalOneDialog.class);
        assertFalse(shadowOf(refused).isCancelable());
        click(refused.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        // Request code 100 is the one whose result, below, triggers a fresh check.
        assertEquals(100, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.ralvavio.suqiandai", settings.intent.getDataString());
        assertFalse(refused.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long asked = checks();
        // Returning from settings with storage now granted sends exactly one new version check and
        // opens the update dialog.
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
        waitForDialog(GlobalTwoDialog.class);
        assertEquals(asked + 1, checks());
    }

    @Test
    public void downloadServiceNotifiesProgressThenInstalls() throws Exception {
        Intent intent = new Intent(app, DownLoadService.class).putExtra(DownLoadService.URL, APK_URL);
        // called directly, as the controller's startCommand would run the main looper to the end
        assertEquals(Service.START_NOT_STICKY,
                Robolectric.buildService(DownLoadService.class, intent).create().get().onStartCommand(intent, 0, 1));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        List<String> texts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Fifteen seconds of real time bound the loop, since work keeps arriving on the main
        // looper while the loop sleeps.
        long end = System.currentTimeMillis() + 15000;
        // Runs main-looper tasks one at a time until the installer is started, sampling
        // notification 1000 between tasks and keeping each distinct text once.
        while (shadowOf(app).peekNextStartedActivity() == null) {
            Notification n = shadowOf(nm).getNotification(1000);
            if (n != null && !texts.contains(n.extras.getString(Notification.EXTRA_TEXT))) {
                texts.add(n.extras.getString(Notification.EXTRA_TEXT));
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // Only the first and last progress texts are expected, 0% and 100%, with none in between.
        assertEquals(Arrays.asList("0%", "100%"), texts);
        // The progress notification is gone once the download completes.
        assertEquals(0, shadowOf(nm).size());
        assertFalse(loading.isShowing());
        assertInstall(shadowOf(app).getNextStartedActivity());
        assertApk();
    }

    private static void click(View button) {
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertInstall(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_URI, install.getDataString());
        assertEquals(APK_TYPE, install.getType());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // Masking with the expected flags lets other flags be set as well.
        assertEquals(flags, install.getFlags() & flags);
    }

    private static void assertApk() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "loanmarket/loanmarket.apk");
        try (InputStream served = UpdateTest.class.getResourceAsStream("/backend/files/loanmarket.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        // Casts the first dialog of the requested type that Robolectric has recorded.
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().get());
    }

    private static long checks() {
        return server.requests().stream().filter(r -> r.startsWith("version/updateInfo ")).count();
    }

    private static String last() {
        List<String> requests = server.requests();
        // Scans from the newest request downwards; it is called only after a version request has
        // been awaited.
        for (int i = requests.size() - 1; ; i--) {
            if (requests.get(i).startsWith("version/updateInfo ")) {
                return requests.get(i);
            }
        }
    }
}
