/*
 * Each test picks a back end, opens a page with an embedded map1, renders RENDER, and then
 * inspects that SDK's own map object through sdkMap. The web map is selected by the
 * ta_map_web_sdk_fallback system property and the 2D map by RVMapSDKSettings. tearDown clears both
 * settings, together with the EmbedStep and JsStep state, so neither choice carries over into the
 * next test.
 */
package com.alibaba.ariver.commonability.map.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKSettings;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The <map> on the back ends other than AMap 3D: the web map an app falls back to, and the AMap 2D map. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MapBackEndsTest {
    /**
     * One map at scale 14, centred on a marker m1 at the same point. The tests read these numbers
     * back from the SDK map.
     */
    private static final String RENDER = "{\"element\":\"map1\",\"latitude\":30.2741,\"longitude\":120.1551,\"scale\":14,"
            + "\"markers\":[{\"id\":\"m1\",\"latitude\":30.2741,\"longitude\":120.1551}]}";
    private PageNode page;

    @After
    public void tearDown() {
        EmbedStep.reset();
        JsStep.reset();
        System.clearProperty("ta_map_web_sdk_fallback");
        RVMapSDKSettings.INSTANCE.setCurrentSDK(null);
    }

    /**
     * The back end has to be chosen before this is called, because the map is created and rendered
     * here and the render must answer success.
     */
    private RVEmbedMapView open() {
        page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        RVEmbedMapView view = (RVEmbedMapView) EmbedStep.create(page.getRender().getActivity(), "map", "map1");
        assertTrue(EmbedStep.render("map1", RENDER).answer().getBooleanValue("success"));
        return view;
    }

    /**
     * Unwraps twice: the container's map gives an IAMap, and that IAMap's SDK node is the back
     * end's own map object, which each test casts to the class it expects.
     */
    private static Object sdkMap(RVEmbedMapView view) {
        return ((IAMap) view.mMapContainer.getMap().getSDKNode()).getSDKNode();
    }

    @Test
    public void anAppSetToFallBackRendersOnTheWebMap() {
        // Setting the system property alone switches this app to the web map.
        System.setProperty("ta_map_web_sdk_fallback", "1");
        RVEmbedMapView view = open();
        assertEquals(MapSDKContext.MapSDK.WebMap, view.mMapContainer.getMap().getMapSDK());
        com.alipay.mobile.map.web.WebMap map = (com.alipay.mobile.map.web.WebMap) sdkMap(view);
        List<?> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertTrue(markers.get(0) instanceof com.alipay.mobile.map.web.model.Marker);

        // Moves 0.01 degrees south and west of the centre. The camera's target latitude must then
        // match 30.2641 to within 1e-6.
        JSONObject moved = EmbedStep.send("map1", "moveToLocation", "{\"latitude\":30.2641,\"longitude\":120.1451}").answer();
        assertTrue(moved.getBooleanValue("success"));
        assertEquals(30.2641, map.getCameraPosition().target.latitude, 1e-6);
        boolean regionEnd = false;
        // Scans every event sent to the render for a region change of type end, which shows the
        // move was reported as finished.
        for (JSONObject event : page.getRenderEvents()) {
            regionEnd |= "nbcomponent.map.bindregionchange".equals(event.getString("event"))
                    && "end".equals(event.getJSONObject("data").getJSONObject("data").getString("type"));
        }
        assertTrue(regionEnd);
        // the web map has no marker animations: the marker is put there and the call answers
        assertTrue(EmbedStep.send("map1", "translateMarker",
                "{\"markerId\":\"m1\",\"destination\":{\"latitude\":30.2841,\"longitude\":120.1651}}").answer().getBooleanValue("success"));
        // The same Marker object from the list read earlier now reports the destination latitude,
        // 30.2841.
        assertEquals(30.2841, ((com.alipay.mobile.map.web.model.Marker) markers.get(0)).getPosition().latitude, 1e-6);
    }

    @Test
    public void theAMap2DSdkRendersAMapAndAMarker() {
        // Selects AMap 2D through the settings singleton before open is called.
        RVMapSDKSettings.INSTANCE.setCurrentSDK(MapSDKContext.MapSDK.AMap2D);
        RVEmbedMapView view = open();
        com.amap.api.maps2d.AMap map = (com.amap.api.maps2d.AMap) sdkMap(view);
        // The render's scale of 14 shows up as the 2D map's zoom.
        assertEquals(14, map.getCameraPosition().zoom, 0.001);
        List<?> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.2741, ((com.amap.api.maps2d.model.Marker) markers.get(0)).getPosition().latitude, 1e-6);
    }
}
