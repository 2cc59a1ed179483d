/*
 * Writes values through an APSharedPreferences from SharedPreferencesManager with chained puts,
 * then reads them through other instances fetched for the same name, ARScan. Puts stay invisible
 * to a newly fetched instance until commit. remove followed by apply makes the key absent again,
 * so the default comes back.
 */
package com.alipay.android.phone.mobilesdk.storage.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    @Test
    public void keepsAValueAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        APSharedPreferences first = SharedPreferencesManager.getInstance(context, "ARScan", Context.MODE_PRIVATE);
        first.putString("render", "gl").putBoolean("done", true);
        // Before commit, the put boolean is not visible through a newly fetched instance, so the
        // default false is returned.
        assertFalse(SharedPreferencesManager.getInstance(context, "ARScan").getBoolean("done", false));
        assertTrue(first.commit());

        // After commit, a newly fetched instance for ARScan sees both values.
        APSharedPreferences second = SharedPreferencesManager.getInstance(context, "ARScan");
        assertEquals("gl", second.getString("render", ""));
        assertTrue(second.getBoolean("done", false));
        second.remove("render");
        second.apply();
        // After apply, render is gone, so the default none is returned.
        assertEquals("none", SharedPreferencesManager.getInstance(context, "ARScan").getString("render", "none"));
    }
}
