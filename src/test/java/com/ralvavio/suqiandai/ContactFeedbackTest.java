/*
 * Drives the contact, strategy and feedback screens under Robolectric and checks the intents they
 * start and the toasts they show. The contact tests read the intents queued on the activity's
 * shadow through lastStarted, which empties the queue, so each check sees only what happened since
 * the previous one. The feedback tests log the seeded user in first. Then, within the try blocks
 * and calls below, the server fails, succeeds or rejects a login it has already dropped, with
 * answer() overriding the feedback endpoint for one try block.
 */
package com.ralvavio.suqiandai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.views.activity.main.MainActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.ContactActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.StrategyActivity;
import com.ralvavio.suqiandai.views.activity.personcenter.setting.FeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactFeedbackTest extends AppTestSupport {

    /**
     * Tapping the number first asks for CALL_PHONE and places no call. Only after the grant is
     * that shown number dialled, and the phone icon and the hours row then dial it too.
     */
    @Test
    public void numberIconAndHoursDialShownNumberOnceCallPermissionGranted() {
        ContactActivity contact = start(ContactActivity.class);
        String number = ((TextView) contact.findViewById(R.id.tv_contact_number)).getText().toString();
        tap(contact, R.id.tv_contact_number);
        ShadowActivity.PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Besides checking that no call was started, this empties the queue so the later
        // assertDialled calls see only intents started after the grant.
        assertNotEquals(Intent.ACTION_CALL, lastStarted(contact).getAction());
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test grants the permission on the application shadow, then calls the callback itself
        // with the request's own code and permissions.
        contact.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertDialled(contact, number);
        tap(contact, R.id.iv_telephone);
        assertDialled(contact, number);
        tap(contact, R.id.tv_contact_worktime);
        assertDialled(contact, number);
    }

    /**
     * Without a package named com.tencent.mobileqq installed, the row only toasts and starts
     * nothing. Once the shadow package manager has it, the tap opens a VIEW intent for the chat
     * scheme with the row's shown text as uin.
     */
    @Test
    public void qqRowOpensChatOnlyWhenQqInstalled() {
        ContactActivity contact = start(ContactActivity.class);
        tap(contact, R.id.tv_contact_qq);
        assertEquals("请先安装qq", ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted(contact));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(contact.getPackageManager()).installPackage(qq);
        tap(contact, R.id.tv_contact_qq);
        Intent chat = lastStarted(contact);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin="
                + ((TextView) contact.findViewById(R.id.tv_contact_qq)).getText(), chat.getDataString());
    }

    @Test
    public void strategyPageTitled() {
        StrategyActivity strategy = start(StrategyActivity.class);
        // The title text is the title bar's second child, at index 1.
        assertEquals("申请攻略", ((TextView) ((ViewGroup) strategy.findViewById(R.id.title_bar)).getChildAt(1)).getText());
    }

    /**
     * A 500 from the feedback endpoint leaves the screen open with no dialog showing. The retry
     * succeeds and finishes the screen, and the server's newest request holds both the text and
     * the seeded phone.
     */
    @Test
    public void feedbackSentThenScreenCloses() throws Exception {
        logIn();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        type(feedback, R.id.et_content, "希望额度更高");
        // Closing the resource removes the override, so the second tap below reaches the server's
        // normal feedback handler.
        try (AutoCloseable failing = answer("feedback", 500, "busy")) {
            tap(feedback, R.id.btn_submit);
            waitForToast("网络异常，请稍后重试");
        }
        assertFalse(feedback.isFinishing());
        // The most recently shown dialog must not be left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(feedback, R.id.btn_submit);
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        // The newest logged request must be the feedback call itself.
        String sent = server.requests().get(server.requests().size() - 1);
        assertTrue(sent, sent.startsWith("feedback ") && sent.contains("希望额度更高") && sent.contains(PHONE));
    }

    /**
     * Whitespace-only text is refused before any request. A login the server has dropped brings
     * the relogin toast, clears GlobalConfig's login flag and starts MainActivity without
     * finishing the feedback screen.
     */
    @Test
    public void feedbackEmptyRefusedAndStaleLoginLoggedOut() {
        logIn();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        type(feedback, R.id.et_content, "  ");
        tap(feedback, R.id.btn_submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // logged out on the server only: it answers "登录已失效$请重新登录"
        Api.create(AppApi.class, feedback).logout(PHONE).toBlocking().single();
        // Called only to empty the started-activity queue, so the final check sees just the intent
        // the rejected submit starts.
        lastStarted(feedback);
        type(feedback, R.id.et_content, "还在吗");
        tap(feedback, R.id.btn_submit);
        waitForToast("请重新登录");
        assertFalse(GlobalConfig.isLogin());
        assertFalse(feedback.isFinishing());
        assertEquals(MainActivity.class.getName(), lastStarted(feedback).getComponent().getClassName());
    }

    /**
     * The newest started intent must be a direct ACTION_CALL to tel: plus the number; reading it
     * empties the queue.
     */
    private static void assertDialled(Activity activity, String number) {
        Intent dial = lastStarted(activity);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** The last activity started since the previous call (the queue is shared). */
    private static Intent lastStarted(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // keeps the last one. The result is null when nothing was started.
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }
}
