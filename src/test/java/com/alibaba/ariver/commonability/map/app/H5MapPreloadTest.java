/*
 * Turns on map preloading for the test app and checks two things: starting the app puts a map view
 * for its app id into H5MapPreloadManager's private map, and the next embedded map takes that
 * view. The singleton's private fields are read and reset by reflection, so the result does not
 * depend on what earlier tests in the process left there. A first page start brings the container
 * up, so the config service exists before the preload config is written.
 */
package com.alibaba.ariver.commonability.map.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.Map;

/** The map preload: an app its config names gets a map view made at its start, which its <map> then uses. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class H5MapPreloadTest {

    @After
    public void tearDown() {
        EmbedStep.reset();
        JsStep.reset();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Reference<RVTextureMapView>> preloaded() throws Exception {
        Field field = H5MapPreloadManager.class.getDeclaredField("mPreloadMap");
        field.setAccessible(true);
        return (Map<String, Reference<RVTextureMapView>>) field.get(H5MapPreloadManager.INSTANCE);
    }

    @Test
    public void theAppsMapViewIsMadeAtItsStartAndUsedByItsMap() throws Exception {
        // a first start brings the container up (its services, the config among them)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsStep.page(activity);
        // Resetting after the first start makes the second start below a fresh start of the app.
        JsStep.reset();
        // the manager reads its config once a process; earlier apps of this process may have read none
        for (String name : new String[]{"mMapPreloadMode", "mHasPreloadMapView"}) {
            Field field = H5MapPreloadManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Sets the mode field to -1 and the flag field to false; the field name decides which
            // value each one gets.
            field.set(H5MapPreloadManager.INSTANCE, "mMapPreloadMode".equals(name) ? (Object) (-1) : (Object) false);
        }
        RVConfigService config = RVProxy.get(RVConfigService.class);
        // Mode 1 and a list containing this test's app id are the config the second start reads.
        config.putConfigCache("ta_map_preload_mode", "1");
        config.putConfigCache("ta_map_preload", "[\"" + JsStep.APP_ID + "\"]");
        JsStep.page(activity);
        // Polls every 50 ms for up to 3 seconds because the preload finishes after the start
        // returns. On timeout the get below returns null and the test fails with a
        // NullPointerException.
        long end = System.currentTimeMillis() + 3000;
        while (!preloaded().containsKey(JsStep.APP_ID) && System.currentTimeMillis() < end) {
            JsStep.settle(50);
        }
        RVTextureMapView view = preloaded().get(JsStep.APP_ID).get();
        assertNotNull(view);

        EmbedStep.create(activity, "map", "map1");
        // assertSame shows the embedded map uses the preloaded view itself rather than a new one.
        assertSame(view, ((RVEmbedMapView) EmbedStep.view("map1")).mMapContainer.getMapView());
        // Once the map has taken the preloaded entry, the entry is gone for this app id.
        assertNull(preloaded().get(JsStep.APP_ID));
    }
}
