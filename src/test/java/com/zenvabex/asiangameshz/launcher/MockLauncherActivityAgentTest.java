/*
 * Checks the splash on the framework's LauncherActivity in three cases: the default timing, a
 * cached GIF splash whose file is missing, and a cached splash left with the skip button. Each
 * test builds the activity, advances the paused main looper by fixed amounts, and reads the next
 * started activity from the application shadow to see when MainActivity is launched. A cached
 * splash is written to shared preferences under "key_loading" before the activity is built, so it
 * is already there when the splash starts.
 */
package com.zenvabex.asiangameshz.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.mobile.framework.LauncherActivity;
import com.google.gson.Gson;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.model.BootupAnimationListBean;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash on the framework's launcher activity hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MockLauncherActivityAgentTest {
    @Before
    public void setUp() {
        AppRunner.prepareDevice();
    }

    /**
     * Runs every main-looper task due within the given milliseconds, so the splash timers fire
     * without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashLeadsToTheMainScreenWithItsTabs() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // At 3.5 s no activity has started yet. One second later (4.5 s in all) MainActivity has
        // started, so the handoff falls between the two.
        idle(3500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Two more seconds pass before the launcher is checked as finishing after it started the
        // main screen.
        idle(2000);
        assertTrue(launcher.isFinishing());

        // The intent the launcher sent is reused, so MainActivity gets the extras the launcher
        // gave it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        // The first tab starts selected, and each of the four tab views must be on screen.
        assertTrue(main.findViewById(R.id.llMenu1).isSelected());
        for (int tab : new int[]{R.id.llMenu1, R.id.llMenu2, R.id.llMenu4, R.id.rlMenu5}) {
            assertTrue(main.findViewById(tab).isShown());
        }
    }

    @Test
    public void aCachedGifWhoseFileIsGoneEndsAfterTheWait() {
        // animationType 3 with a file name that is absent from the loading directory. The splash
        // must still end and reach MainActivity within 4.5 s.
        BootupAnimationListBean splash = new Gson().fromJson("{\"name\":\"gone.gif\",\"animationType\":3}", BootupAnimationListBean.class);
        SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "key_loading", splash);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idle(4500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skipLeavesACachedSplashAtOnce() {
        BootupAnimationListBean splash = new Gson().fromJson("{\"name\":\"a.png\",\"animationType\":1}", BootupAnimationListBean.class);
        SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "key_loading", splash);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // After one second the cached image and the skip button are both visible, and the loading
        // directory exists.
        idle(1000);
        View skip = launcher.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.iv_loading).getVisibility());
        assertTrue(new java.io.File(ProjectConfig.DIR_LOADING).isDirectory());

        // Clicking skip starts MainActivity at once, with no further looper time.
        skip.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
