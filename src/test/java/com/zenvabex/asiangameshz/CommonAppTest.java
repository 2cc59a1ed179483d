/*
 * Starts the micro app 33330010 with a single "key" string in its bundle and checks which screen
 * opens, which screens finish and which tab of the main screen is selected. `start` hands the key
 * to the microapplication context and then drains the main looper, so any work the launch posted
 * has run before a test asserts. `started` pops launch intents from the shadow application one at
 * a time, in the order they were made. `setUp` runs `AppRunner.prepareDevice` before every test.
 */
package com.zenvabex.asiangameshz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each key of CommonApp (33330010), started the way the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class CommonAppTest {
    @Before
    public void setUp() {
        AppRunner.prepareDevice();
    }

    private static void start(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // The empty first argument and the fixed app id stay the same for every key; only the
        // bundle's "key" entry changes what the launch does.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "33330010", bundle);
        // Without idling, work the launch posted to the main thread may not have run yet, so the
        // finishing state or the started intent would not be recorded when the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        // `getNextStartedActivity` removes the intent it returns, so two calls in a row give two
        // successive launches, and a call with none left gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginToHomeAndToHomeOpenTheMainScreen() {
        // A login screen is opened first so the test can check that "loginToHome" finishes it
        // while it opens the main screen.
        Activity open = Robolectric.buildActivity(LoginActivity.class).setup().get();
        start("loginToHome");
        assertTrue(open.isFinishing());
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The main-screen intent has to carry `FLAG_ACTIVITY_NEW_TASK`; masking the flags leaves a
        // non-zero value only when that bit is set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        start("toHome");
        // The first `started()` call already took the "loginToHome" intent, so this reads the one
        // that "toHome" launched.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void toLoginOpensTheLoginScreen() {
        start("toLogin");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void quitToHomeActivityAndInfoCloseScreensAboveTheMainScreenAndPickItsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The looper is drained so the main screen has finished its setup before a second screen
        // is stacked on it.
        shadowOf(Looper.getMainLooper()).idle();
        Activity above = Robolectric.buildActivity(LoginActivity.class).setup().get();

        start("activity");
        assertTrue(above.isFinishing());
        assertFalse(main.isFinishing());
        // "activity" finishes the screen above the main screen but leaves the main screen open,
        // with its second menu entry selected.
        assertTrue(main.findViewById(R.id.llMenu2).isSelected());

        start("quitToHome");
        // "quitToHome" moves the selection back to the first menu entry.
        assertTrue(main.findViewById(R.id.llMenu1).isSelected());

        start("info");
        assertFalse(main.isFinishing());
        // "info" leaves the main screen open and does not change the selected first entry.
        assertTrue(main.findViewById(R.id.llMenu1).isSelected());
    }
}
