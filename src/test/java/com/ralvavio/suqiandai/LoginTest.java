/*
 * Drives the login, SMS-login, register, forgotten-password and change-password screens under
 * Robolectric by typing into fields, tapping buttons and checking the toast each tap produces. It
 * also checks the logged-in state in GlobalConfig and the requests recorded by the shared server.
 * A verification code is read back from the server after tapping the code button, so on screens
 * with a phone field the number must be typed before sendCode runs. freshPhone gives each
 * registration its own number. Request counts taken before a step and compared after it prove that
 * refused input sends nothing.
 */
package com.ralvavio.suqiandai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavio.suqiandai.api.common.GlobalConfig;
import com.ralvavio.suqiandai.base.WebViewActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginAndRegisterActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginForgetActivity;
import com.ralvavio.suqiandai.views.activity.login.LoginModifyActivity;
import com.ralvavio.suqiandai.views.activity.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-15: the login, register and password screens, and the checks they make before asking the server. */
public class LoginTest extends AppTestSupport {

    /**
     * Incremented on each freshPhone call, so the last four digits differ within a run even when
     * the random part repeats; it is static and never reset, so the count carries across tests.
     */
    private static int serial;

    @Test
    public void smsLoginSendsCodeCountsDownAndLogsIn() {
        String phone = freshPhone();
        LoginAndRegisterActivity screen = start(LoginAndRegisterActivity.class);
        type(screen, R.id.et_phone_number, phone);
        String code = sendCode(screen, phone);
        TextView button = screen.findViewById(R.id.btn_get_vc);
        // The button shows a seconds countdown; either 60 or 59 is accepted, since one tick may
        // already have run when it is read.
        assertTrue(button.getText().toString().matches("(60|59)s"));
        // Recorded requests are strings made of the endpoint followed by a space, and the newest
        // one must be the send-code call.
        assertTrue(server.requests().get(server.requests().size() - 1).startsWith("verificationCode/sendNew "));
        // Advancing the main looper's clock by the full 60 seconds runs the whole countdown
        // without real waiting, after which the button is enabled again with its resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isEnabled());
        type(screen, R.id.et_vc, code);
        expectToast(screen, R.id.btn_finish, "登录成功");
        assertTrue(GlobalConfig.isLogin());
        assertEquals(phone, GlobalConfig.getUser().getPhone());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordLoginShowsServerMessageOrLogsIn() {
        LoginActivity screen = start(LoginActivity.class);
        type(screen, R.id.et_phone_number, PHONE);
        type(screen, R.id.et_password, "wrong1");
        // A wrong password reaches the server, whose message becomes the toast, and the user stays
        // logged out.
        expectToast(screen, R.id.btn_finish, "密码错误");
        assertFalse(GlobalConfig.isLogin());
        // Retyping on the same screen shows the fields are read again on each tap.
        type(screen, R.id.et_password, PASSWORD);
        expectToast(screen, R.id.btn_finish, "登录成功");
        assertTrue(GlobalConfig.isLogin());
        assertEquals(PHONE, GlobalConfig.getUser().getPhone());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerWithCodeLogsIn() {
        String phone = freshPhone();
        register(phone, "first1");
        assertTrue(GlobalConfig.isLogin());
        assertEquals(phone, GlobalConfig.getUser().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetThenWorks() {
        String phone = freshPhone();
        register(phone, "first1");
        LoginForgetActivity forget = start(LoginForgetActivity.class);
        // The forget screen arrives with the just-registered phone filled in, so only the password
        // and code are typed.
        assertEquals(phone, ((EditText) forget.findViewById(R.id.et_phone_number)).getText().toString());
        type(forget, R.id.et_password, "second2");
        type(forget, R.id.et_vc, sendCode(forget, phone));
        expectToast(forget, R.id.btn_finish, "重置成功,请重新登录");
        // A successful reset logs the user out, so the login below must succeed with the new
        // password.
        assertFalse(GlobalConfig.isLogin());
        assertTrue(forget.isFinishing());
        // Only the password is typed here, so the test expects the login screen to arrive with the
        // phone already filled.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_password, "second2");
        expectToast(login, R.id.btn_finish, "登录成功");
    }

    @Test
    public void changePasswordNeedsUserAndCodeToTheirPhone() {
        // Before anyone registers in this test, the code button is refused with a toast, and
        // btn_not_modify closes the screen.
        LoginModifyActivity modify = start(LoginModifyActivity.class);
        type(modify, R.id.et_password, "newpw1");
        expectToast(modify, R.id.btn_get_vc, "暂不能修改");
        tap(modify, R.id.btn_not_modify);
        assertTrue(modify.isFinishing());

        String phone = freshPhone();
        register(phone, "first1");
        modify = start(LoginModifyActivity.class);
        type(modify, R.id.et_password, "newpw1");
        type(modify, R.id.et_vc, sendCode(modify, phone));
        expectToast(modify, R.id.btn_finish, "修改成功,请重新登录");
        assertFalse(GlobalConfig.isLogin());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void phonePasswordAndCodeChecks() {
        LoginActivity login = start(LoginActivity.class);
        // An empty number and a ten-digit one are both refused before the password is looked at.
        for (String phone : new String[] {"", "1381234567"}) {
            type(login, R.id.et_phone_number, phone);
            expectToast(login, R.id.btn_finish, "请输入正确的手机号码");
        }
        type(login, R.id.et_phone_number, PHONE);
        // Each pair is a typed password and the expected toast: empty input and lengths 5 and 21
        // are refused locally, while lengths 6 and 20, the two bounds, reach the server and get
        // its wrong-password message.
        String[][] passwords = {{"", "请输入密码"}, {"12345", "密码长度为6-20位，数字、字母皆可"},
                {"123456789012345678901", "密码长度为6-20位，数字、字母皆可"},
                {"123456", "密码错误"}, {"12345678901234567890", "密码错误"}};
        for (String[] c : passwords) {
            type(login, R.id.et_password, c[0]);
            expectToast(login, R.id.btn_finish, c[1]);
        }

        LoginAndRegisterActivity sms = start(LoginAndRegisterActivity.class);
        // Request-count snapshot, so the refused code send can be shown to add nothing.
        int sent = server.requests().size();
        type(sms, R.id.et_phone_number, "1381234567");
        expectToast(sms, R.id.btn_get_vc, "请输入正确的手机号码");
        assertEquals(sent, server.requests().size());
        type(sms, R.id.et_phone_number, freshPhone());
        // A three-digit code fails the local check; a four-digit one passes it, reaches the server
        // and is rejected there.
        type(sms, R.id.et_vc, "123");
        expectToast(sms, R.id.btn_finish, "请输入正确的验证码");
        type(sms, R.id.et_vc, "1234");
        expectToast(sms, R.id.btn_finish, "验证码错误");
    }

    @Test
    public void registerForgetAndModifyScreensEachRefuseBadValuesAndSendNothing() {
        String length = "密码长度为6-20位，数字、字母皆可";
        // phone, password, code, the toast; the code button checks the phone on the first two
        // screens and the password on LoginModifyActivity, which takes the user's own phone.
        String[][] cases = {{"1381234567", "abc123", "1234", "请输入正确的手机号码"}, {PHONE, "", "1234", "请输入密码"},
                {PHONE, "12345", "1234", length}, {PHONE, "123456789012345678901", "1234", length},
                {PHONE, "abc123", "123", "请输入正确的验证码"}};
        // Logged in so LoginModifyActivity has a user whose phone it can use.
        logIn();
        int sent = server.requests().size();
        // Each screen runs all cases on one instance, so any field a case does not retype keeps
        // the previous case's value.
        for (Class<? extends Activity> screen : new Class[] {RegisterActivity.class, LoginForgetActivity.class, LoginModifyActivity.class}) {
            boolean modify = screen == LoginModifyActivity.class;
            Activity a = start(screen);
            for (String[] c : cases) {
                // Identity comparison picks out the bad-phone case, which the modify screen skips
                // because it has no phone field to type into.
                boolean phoneCase = c == cases[0];
                if (modify && phoneCase) {
                    continue;
                }
                if (!modify) {
                    type(a, R.id.et_phone_number, c[0]);
                }
                type(a, R.id.et_password, c[1]);
                type(a, R.id.et_vc, c[2]);
                expectToast(a, R.id.btn_finish, c[3]);
                // The code button is also tapped wherever it fails on the same check. On the first
                // two screens that is only the bad-phone case. On the modify screen it is each
                // case with a four-character code; for example PHONE, 12345, 1234 gives the length
                // toast. The three-digit code case is left out because the send check does not
                // look at the code.
                if (modify ? c[2].length() == 4 : phoneCase) {
                    expectToast(a, R.id.btn_get_vc, c[3]);
                }
            }
        }
        // No case on any of the three screens may reach the server.
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void loginScreenEntriesAndToggles() {
        for (Class<? extends Activity> screen : new Class[] {LoginAndRegisterActivity.class, RegisterActivity.class}) {
            Activity a = start(screen);
            // The agreement box starts ticked; unticking it must block submission without sending
            // a request.
            assertTrue(a.findViewById(R.id.iv_select).isSelected());
            tap(a, R.id.iv_select);
            assertFalse(a.findViewById(R.id.iv_select).isSelected());
            int sent = server.requests().size();
            type(a, R.id.et_phone_number, PHONE);
            type(a, R.id.et_vc, "1234");
            expectToast(a, R.id.btn_finish, "请阅读并同意《用户注册协议》");
            assertEquals(sent, server.requests().size());
            // Tapping the agreement text, not only the box, ticks it again.
            tap(a, R.id.tv_agree);
            assertTrue(a.findViewById(R.id.iv_select).isSelected());
            tap(a, R.id.tv_agreement_name);
            Intent page = assertOpens(a, WebViewActivity.class);
            assertNotNull(page.getStringExtra(WebViewActivity.WEBVIEW_URL));
            tap(a, R.id.btn_has);
            assertOpens(a, LoginActivity.class);
            assertTrue(a.isFinishing());
            // A fresh instance is needed because the previous one finished after opening
            // LoginActivity.
            a = start(screen);
            tap(a, R.id.btn_stroll);
            assertTrue(a.isFinishing());
        }

        for (Class<? extends Activity> screen : new Class[] {LoginActivity.class, RegisterActivity.class}) {
            Activity a = start(screen);
            EditText password = a.findViewById(R.id.et_password);
            type(a, R.id.et_password, "secret1");
            // The toggle switches the field between visible and hidden transformations; a second
            // tap returns it to hidden.
            tap(a, R.id.iv_switch_text);
            assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            tap(a, R.id.iv_switch_text);
            assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        }

        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_login_forget);
        assertOpens(login, LoginForgetActivity.class);
        // The forgot-password screen opens on top of login, which stays open, while the register
        // button replaces it.
        assertFalse(login.isFinishing());
        tap(login, R.id.btn_register);
        assertOpens(login, RegisterActivity.class);
        assertTrue(login.isFinishing());
        login = start(LoginActivity.class);
        tap(login, R.id.btn_stroll);
        assertTrue(login.isFinishing());
    }

    /** A phone number no other test has used. */
    private static String freshPhone() {
        // Builds 147, then four random digits, then the four-digit serial, eleven digits in all;
        // random 42 with serial 3 gives 14700420003.
        return String.format("147%04d%04d", ThreadLocalRandom.current().nextInt(10000), ++serial);
    }

    /** Registers phone through RegisterActivity, which logs it in. */
    private static void register(String phone, String password) {
        RegisterActivity screen = start(RegisterActivity.class);
        type(screen, R.id.et_phone_number, phone);
        type(screen, R.id.et_password, password);
        // Phone and password are filled before the code is sent, since this screen's code button
        // checks the phone first.
        type(screen, R.id.et_vc, sendCode(screen, phone));
        expectToast(screen, R.id.btn_finish, "注册成功");
        assertTrue(screen.isFinishing());
    }

    /** Taps btn_get_vc, waits for the countdown to start and returns the code from the SMS inbox. */
    private static String sendCode(Activity screen, String phone) {
        tap(screen, R.id.btn_get_vc);
        // The button becomes disabled once the countdown starts, which the test takes to mean the
        // send was handled and the server holds the code.
        waitFor(() -> !screen.findViewById(R.id.btn_get_vc).isEnabled());
        return server.lastCode(phone);
    }

    private static void expectToast(Activity screen, int id, String text) {
        // Clearing recorded toasts first means a matching toast left over from an earlier tap is
        // not counted.
        ShadowToast.reset();
        tap(screen, id);
        waitForToast(text);
    }

    private static Intent assertOpens(Activity from, Class<?> screen) {
        // Takes the next started activity off the shadow's queue, so repeated calls check
        // successive launches in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
