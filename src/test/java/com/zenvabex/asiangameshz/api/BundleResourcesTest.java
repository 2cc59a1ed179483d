package com.zenvabex.asiangameshz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.framework.BundleResourcesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BundleResourcesTest {
    @Test
    public void bundleLayoutsOpen() {
        BundleResourcesLoader.load(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.common_refreshview);
        View v = activity.findViewById(R.id.rv_common);
        assertNotNull(v);
        assertEquals(0xff0667f4, activity.getResources().getColor(R.color.t0667F4));
    }
}
