/*
 * Starts the main screen on a prepared device and checks two things. The first is which bottom
 * tabs need a login and how they react once a user is set. The second is that starting the screen
 * downloads a splash picture and stores its description for the next start.
 */
package com.zenvabex.asiangameshz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.google.gson.Gson;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.model.BootupAnimationListBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import esports.backend.BackendServer;

/** The main screen: its tabs, and the splashes it downloads for the next start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Stops the backend and removes the gateway property, so a later test does not send its RPC
     * calls to a stopped server.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
    }

    @Test
    public void shopAndMineAskALoggedOutUserToLogInThenOpenOnceLoggedIn() {
        AppRunner.prepareDevice();
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llMenu2).performClick();
        assertTrue(main.findViewById(R.id.llMenu2).isSelected());
        // While logged out, each of these tabs starts the login screen instead of becoming
        // selected.
        for (int tab : new int[]{R.id.llMenu4, R.id.rlMenu5}) {
            main.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(main.findViewById(tab).isSelected());
        }

        UserBean user = new Gson().fromJson("{\"es_user\":{\"id\":\"7\",\"telephone\":\"13900000001\"}}", UserBean.class);
        UserInfoManager.getInstance().setNowUser(app, user);
        // The screen learns of the login from this broadcast; idling the main looper delivers it,
        // after which the last tab is selected and no screen is started.
        app.sendBroadcast(new Intent("com.zenvabex.asiangameshz.home").putExtra("type", "LoginSuccess"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.rlMenu5).isSelected());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startDownloadsTheSplashesForTheNextStart() throws Exception {
        // The port that start returns goes into the gateway address the app's RPC calls use.
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        AppRunner.prepareDevice();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 200 times, 50 ms apart, idling the looper each time, so the download has
        // about ten seconds to store its entry.
        for (int i = 0; i < 200 && SPUtil.getObjectFromShare(app, "key_loading") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BootupAnimationListBean date = (BootupAnimationListBean) SPUtil.getObjectFromShare(app, "key_loading");
        assertEquals("loading_act1.png", date.getName());
        // The stored entry must name a file that was actually written with content in the loading
        // directory.
        assertTrue(new File(ProjectConfig.DIR_LOADING, date.getName()).length() > 0);
    }
}
