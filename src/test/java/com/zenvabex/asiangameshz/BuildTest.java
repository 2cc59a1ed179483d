package com.zenvabex.asiangameshz;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource APK that the build packs is the one Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.zenvabex.asiangameshz", context.getPackageName());
        assertEquals("AsianGames", context.getString(R.string.app_name));
    }
}
