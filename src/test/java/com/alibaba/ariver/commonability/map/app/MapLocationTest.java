/*
 * Sends a device location fix to a page, renders a map embed with show-location on, then sends a
 * second fix and checks where it ends up. The test looks for it as the only overlay on the AMap
 * instance, in StorageCache, at the camera after moveToLocation, and in MapStorageServer. The
 * first fix is sent before the map exists, so only the later fix can reach the map.
 */
package com.alibaba.ariver.commonability.map.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageServer;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenvabex.asiangameshz.run.DeviceStep;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My location on the map: the phone's fix drawn as the location marker, kept and moved to. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MapLocationTest {

    @After
    public void tearDown() {
        // Both helpers are used only through static calls. Resetting both after each test keeps
        // this test's embed views and page out of the next test.
        EmbedStep.reset();
        JsStep.reset();
    }

    @Test
    public void theFixIsDrawnKeptAndMovedTo() throws Exception {
        PageNode page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        Activity activity = page.getRender().getActivity();
        DeviceStep.run(page, "location", "{\"latitude\":30.2741,\"longitude\":120.1551}");
        EmbedStep.create(activity, "map", "map1");
        // The camera starts far from the fix, so a later camera check can tell that moveToLocation
        // really moved it.
        EmbedStep.render("map1", "{\"latitude\":39.9,\"longitude\":116.4,\"scale\":12,\"show-location\":true}");
        // the next fix reaches the map, which listens now
        DeviceStep.run(page, "location", "{\"latitude\":30.2741,\"longitude\":120.1552}");
        // Lets the queued delivery of the second fix run for up to 500 ms before the overlays are
        // read.
        JsStep.settle(500);

        // Unwraps the embed view to its container, then the IAMap wrapper, then the AMap SDK
        // object, so overlays and camera are read from the SDK itself.
        AMap amap = (AMap) ((IAMap) ((RVEmbedMapView) EmbedStep.view("map1")).mMapContainer.getMap().getSDKNode()).getSDKNode();
        // The render gave no markers, so the single overlay can only be the location marker.
        assertEquals(1, amap.getOverlays().size());
        LatLng position = ((Marker) amap.getOverlays().get(0)).getPosition();
        // GPS (WGS-84) is shifted to the map's coordinates (GCJ-02) by a few hundred metres
        assertNotEquals(30.2741, position.latitude, 1e-6);
        // The tolerance is 0.01 degrees of latitude, about 1.1 km. The shift must be nonzero yet
        // smaller than that.
        assertEquals(30.2741, position.latitude, 0.01);
        // StorageCache holds the converted position, not the raw fix, so it matches the marker to
        // 1e-9.
        assertEquals(position.latitude, StorageCache.INSTANCE.getLocation().getLatitude(), 1e-9);

        // With empty params, moveToLocation centres on the current fix, so the camera target must
        // equal the marker's latitude.
        JSONObject moved = EmbedStep.send("map1", "moveToLocation", "{}").awaitAnswer(2000);
        assertTrue(moved.getBooleanValue("success"));
        assertEquals(position.latitude, amap.getCameraPosition().target.latitude, 1e-6);

        // the fix reaches the map storage (where other processes' maps read it)
        final RVDPoint[] stored = new RVDPoint[1];
        // MapStorageServer answers through a callback that may arrive later. The loop polls every
        // 50 ms or so for up to 2 s, until it gets a point whose x is not -1.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end && (stored[0] == null || stored[0].x == -1)) {
            MapStorageServer.INSTANCE.getLocation(point -> stored[0] = point);
            JsStep.settle(50);
        }
        // The stored point keeps longitude in x and latitude in y.
        assertEquals(position.longitude, stored[0].x, 1e-9);
        assertEquals(position.latitude, stored[0].y, 1e-9);
    }
}
