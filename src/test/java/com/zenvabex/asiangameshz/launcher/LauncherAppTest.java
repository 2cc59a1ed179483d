/*
 * Drives the change-password flow end to end against the backend that setUp starts and tearDown
 * stops. The test registers a user, sends a code for that phone, opens app 33330005 with the
 * changePwd key, enters the code and a new password, and then proves through a direct login
 * request that the backend now accepts the new password.
 */
package com.zenvabex.asiangameshz.launcher;

import static com.zenvabex.asiangameshz.ui.login.Screens.loginClient;
import static com.zenvabex.asiangameshz.ui.login.Screens.next;
import static com.zenvabex.asiangameshz.ui.login.Screens.registered;
import static com.zenvabex.asiangameshz.ui.login.Screens.smsCode;
import static com.zenvabex.asiangameshz.ui.login.Screens.startApp;
import static com.zenvabex.asiangameshz.ui.login.Screens.tap;
import static com.zenvabex.asiangameshz.ui.login.Screens.type;
import static com.zenvabex.asiangameshz.ui.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.ui.login.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppTest {
    /**
     * The same number is used for registering, the code, the screens and the final login, so all
     * steps act on one user.
     */
    private static final String PHONE = "13800000043";

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.stopBackend();
    }

    @Test
    public void changePwdSetsANewPasswordWithTheCodeSentForIt() throws Exception {
        registered(PHONE, "secret1");
        // a screen is open, as the settings screen is when it asks for changePwd
        startApp("33330010", "toLogin");
        // the settings screen sends the code (type 4) and then asks the launcher app for changePwd
        EsGetcodesmsifM1PostReq send = new EsGetcodesmsifM1PostReq();
        send.telephone = PHONE;
        send.type = "4";
        // A "0" code means the backend accepted the request, so the test fails here rather than
        // later on the code screen.
        assertEquals("0", loginClient().esGetcodesmsifM1Post(send).code);
        Bundle bundle = new Bundle();
        bundle.putString("key", "changePwd");
        bundle.putString("phone", PHONE);
        Activity inputCode = startApp("33330005", bundle);
        // smsCode reads the code issued for this phone with type 4, the same type the send above
        // used.
        type(inputCode, R.id.et_code, smsCode(PHONE, "4"));
        tap(inputCode, R.id.tv_next);
        // next() returns the screen that the code screen opened after accepting the code.
        Activity setPwd = next();
        type(setPwd, R.id.et_pwd, "newsecret");
        tap(setPwd, R.id.tv_next);
        // The toast means "set successfully". Waiting for it keeps the login check below from
        // running before the new password is saved.
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        EsDologinifM1PostReq login = new EsDologinifM1PostReq();
        login.telephone = PHONE;
        login.password = "newsecret";
        login.type = "0";
        // Type "0" logs in with a password, and success shows that the new password took effect.
        assertEquals("0", loginClient().esDologinifM1Post(login).code);
    }
}
