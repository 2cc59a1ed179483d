/*
 * Runs account flows through the real login screens against a local backend, acting as a user
 * would: registering, logging in with an SMS code or a password, being refused, resetting a
 * password and signing in through QQ. Each test opens the login screen with startApp("33330010",
 * "toLogin"), then types into and taps views through Screens and opens each screen the program
 * starts with next(). SMS codes are read from the backend's log, so a code can only be read after
 * the step that asks for it has finished. Success means the current user in UserInfoManager has
 * the test phone. The signin.openId property decides what the Platform stub's sign-in does.
 */
package com.zenvabex.asiangameshz.ui.login;

import static com.zenvabex.asiangameshz.ui.login.Screens.next;
import static com.zenvabex.asiangameshz.ui.login.Screens.registered;
import static com.zenvabex.asiangameshz.ui.login.Screens.smsCode;
import static com.zenvabex.asiangameshz.ui.login.Screens.startApp;
import static com.zenvabex.asiangameshz.ui.login.Screens.tap;
import static com.zenvabex.asiangameshz.ui.login.Screens.type;
import static com.zenvabex.asiangameshz.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000042";

    @Before
    public void setUp() throws Exception {
        // Each test gets a backend started on a free port, and the framework's RPC gateway
        // property points at it; tearDown stops it and clears the property.
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.stopBackend();
        // With the property cleared, the Platform stub's sign-in cancels, so a QQ user from one
        // test does not carry into the next.
        System.clearProperty("signin.openId");
    }

    /**
     * getNowUser is checked first so getUser is only asked for a phone when someone is logged in;
     * it returns null otherwise.
     */
    private static String loggedInPhone() {
        UserInfoManager users = UserInfoManager.getInstance();
        return users.getNowUser(RuntimeEnvironment.getApplication()) == null ? null
                : users.getUser(RuntimeEnvironment.getApplication()).getTelephone();
    }

    private static void toastIs(String text) {
        // Only the most recent toast is compared, so each step must produce a toast with a
        // different text from the one before it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void passwordLogin(Activity login, String phone, String password) {
        tap(login, R.id.tv_login_pwd);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        tap(login, R.id.tv_login);
    }

    @Test
    public void registerANewUser() throws Exception {
        // Opens the login screen with the same app id and key that the program's own screens use.
        Activity login = startApp("33330010", "toLogin");
        tap(login, R.id.tv_register);
        Activity register = next();
        type(register, R.id.et_phone, PHONE);
        // Tapping next asks the backend to send the code, which must happen before smsCode reads
        // the log or it throws.
        tap(register, R.id.tv_next);
        Activity inputCode = next();
        // The type is "2" for registration, "1" for login and binding, and "3" for a password
        // reset, as used throughout these tests.
        type(inputCode, R.id.et_code, smsCode(PHONE, "2"));
        tap(inputCode, R.id.tv_next);
        Activity setPwd = next();
        type(setPwd, R.id.et_pwd, "secret1");
        tap(setPwd, R.id.tv_next);

        // After the password is set, the new phone becomes the current user, and the next screen
        // started is MainActivity.
        waitFor(() -> PHONE.equals(loggedInPhone()));
        Intent main = Screens.nextIntent();
        assertEquals("com.zenvabex.asiangameshz.ui.activity.MainActivity", main.getComponent().getClassName());
    }

    @Test
    public void logInWithACode() throws Exception {
        Activity login = startApp("33330010", "toLogin");
        type(login, R.id.et_login_phone, PHONE);
        tap(login, R.id.tv_get_code);
        // Waiting for this toast means the code request has returned and its code is already in
        // the log.
        toastIs("获取成功");
        type(login, R.id.et_login_code, smsCode(PHONE, "1"));
        tap(login, R.id.tv_login);

        waitFor(login::isFinishing);
        assertEquals(PHONE, loggedInPhone());
        // get(0) is the first broadcast sent since the test started, and it must announce
        // LoginSuccess.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.zenvabex.asiangameshz.home", sent.getAction());
        assertEquals("LoginSuccess", sent.getStringExtra("type"));
    }

    @Test
    public void logInWithAPassword() {
        // Creates the account on the server through RPC, and the call asserts a result code of
        // "0".
        registered(PHONE, "secret1");
        Activity login = startApp("33330010", "toLogin");
        passwordLogin(login, PHONE, "secret1");

        waitFor(login::isFinishing);
        assertEquals(PHONE, loggedInPhone());
    }

    @Test
    public void aWrongPasswordOrCodeIsRefusedWithTheServersMessage() throws Exception {
        registered(PHONE, "secret1");
        Activity login = startApp("33330010", "toLogin");
        passwordLogin(login, PHONE, "secret2");
        toastIs("用户密码不正确");

        tap(login, R.id.tv_login_code);
        tap(login, R.id.tv_get_code);
        toastIs("获取成功");
        String code = smsCode(PHONE, "1");
        // Ensures the typed code is wrong: if the real code is "0000", "1111" is sent instead, and
        // otherwise "0000" is sent.
        type(login, R.id.et_login_code, code.equals("0000") ? "1111" : "0000");
        tap(login, R.id.tv_login);
        toastIs("验证码错误");

        // Both refusals leave the login screen open and no user logged in.
        assertFalse(login.isFinishing());
        assertNull(loggedInPhone());
    }

    @Test
    public void aForgottenPasswordIsSetAnewAndThenLogsIn() throws Exception {
        registered(PHONE, "secret1");
        Activity login = startApp("33330010", "toLogin");
        tap(login, R.id.tv_forget_pwd);
        Activity forget = next();
        type(forget, R.id.et_phone, PHONE);
        tap(forget, R.id.tv_next);
        Activity inputCode = next();
        type(inputCode, R.id.et_code, smsCode(PHONE, "3"));
        tap(inputCode, R.id.tv_next);
        Activity setPwd = next();
        type(setPwd, R.id.et_pwd, "newsecret");
        tap(setPwd, R.id.tv_next);

        // Setting the new password closes both the set-password and forget screens but not the
        // login screen, where the new password then works.
        waitFor(setPwd::isFinishing);
        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());
        passwordLogin(login, PHONE, "newsecret");
        waitFor(login::isFinishing);
        assertEquals(PHONE, loggedInPhone());
    }

    @Test
    public void aThirdPartyLoginOfAnUnboundAccountAsksForThePhoneAndBindsIt() throws Exception {
        // With this openId, QQ sign-in succeeds, and because the account is not yet bound, the
        // program asks for a phone.
        System.setProperty("signin.openId", "qq-openid-42");
        Activity login = startApp("33330010", "toLogin");
        tap(login, R.id.iv_qq_login);
        Activity bind = next();
        assertEquals(BindPhoneNewActivity.class, bind.getClass());
        type(bind, R.id.et_bind_phone, PHONE);
        tap(bind, R.id.tv_bind_code);
        toastIs("获取成功");
        type(bind, R.id.et_bind_code, smsCode(PHONE, "1"));
        tap(bind, R.id.tv_next);
        toastIs("绑定成功");
        waitFor(() -> PHONE.equals(loggedInPhone()));

        // Consumes the screen started after binding so it is not picked up later, then logs out.
        // The same openId now logs in straight from the login screen, without the bind screen.
        Screens.nextIntent();
        UserInfoManager.getInstance().setNowUser(login, null);
        Activity again = startApp("33330010", "toLogin");
        tap(again, R.id.iv_qq_login);
        waitFor(again::isFinishing);
        assertEquals(PHONE, loggedInPhone());
    }
}
