package com.zenvabex.asiangameshz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.model.BootupAnimationListBean;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.run.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import esports.backend.BackendServer;

/** The main screen fetches the splash config and downloads the splashes that the next start shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
    }

    @Test
    public void startDownloadsTheSplashesForTheNextStart() throws Exception {
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        AppRunner.prepareDevice();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 200 && SPUtil.getObjectFromShare(app, "key_loading") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BootupAnimationListBean date = (BootupAnimationListBean) SPUtil.getObjectFromShare(app, "key_loading");
        assertEquals("loading_act1.png", date.getName());
        assertTrue(new File(ProjectConfig.DIR_LOADING, date.getName()).length() > 0);
    }
}
