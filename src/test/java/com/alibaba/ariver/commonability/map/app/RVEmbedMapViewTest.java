/*
 * Drives one map embed, id map1, through the host's embed path. setUp creates it on a fresh page,
 * and each test renders JSON into it, sends map-context actions or touches it. The tests then
 * check AMap SDK state (overlays, camera, UI settings) and the events posted to the page's render.
 * Helpers unwrap the view down to AMap, count overlays by class and pick the latest event of a
 * given name. tearDown resets the shared helpers and clears the amap.pois property that the touch
 * test sets.
 */
package com.alibaba.ariver.commonability.map.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Overlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** The <map> embed view as the host makes it: render, map-context calls and the events the page hears. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RVEmbedMapViewTest {
    /**
     * A full render centred on m1 at scale 14. It holds two markers (m1 with a callout), one
     * polyline, one three-point polygon, one 300 m circle and control 7 at 10,10, sized 40 by 40.
     * Tests count these overlays by type.
     */
    private static final String RENDER = "{\"element\":\"map1\",\"latitude\":30.2741,\"longitude\":120.1551,\"scale\":14,"
            + "\"markers\":[{\"id\":\"m1\",\"latitude\":30.2741,\"longitude\":120.1551,\"callout\":{\"content\":\"Here\"}},"
            + "{\"id\":\"m2\",\"latitude\":30.2841,\"longitude\":120.1651}],"
            + "\"polyline\":[{\"points\":[{\"latitude\":30.2741,\"longitude\":120.1551},{\"latitude\":30.2841,\"longitude\":120.1651}]}],"
            + "\"polygon\":[{\"points\":[{\"latitude\":30.27,\"longitude\":120.15},{\"latitude\":30.28,\"longitude\":120.15},{\"latitude\":30.28,\"longitude\":120.16}]}],"
            + "\"circles\":[{\"latitude\":30.2741,\"longitude\":120.1551,\"radius\":300}],"
            + "\"controls\":[{\"id\":7,\"position\":{\"left\":10,\"top\":10,\"width\":40,\"height\":40}}]}";
    private PageNode page;

    @Before
    public void setUp() {
        page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        // The embed must exist before any test renders into map1 or looks it up by id.
        assertNotNull(EmbedStep.create(page.getRender().getActivity(), "map", "map1"));
    }

    @After
    public void tearDown() {
        EmbedStep.reset();
        JsStep.reset();
        // Only the touch test sets amap.pois, to plant a POI. Clearing it keeps that POI out of
        // later tests.
        System.clearProperty("amap.pois");
    }

    private H5MapContainer container() {
        return ((RVEmbedMapView) EmbedStep.view("map1")).mMapContainer;
    }

    private AMap amap() {
        return (AMap) ((IAMap) container().getMap().getSDKNode()).getSDKNode();
    }

    /**
     * Counts the overlays on the SDK map that are instances of the given class. For example,
     * RENDER gives 2 for Marker and 1 each for Polyline, Polygon and Circle.
     */
    private int count(Class<? extends Overlay> type) {
        int n = 0;
        for (Overlay overlay : amap().getOverlays()) {
            n += type.isInstance(overlay) ? 1 : 0;
        }
        return n;
    }

    /**
     * answer() reads the reply that exists right after the send. An action that replies later
     * would give null here.
     */
    private JSONObject call(String action, String json) {
        return EmbedStep.send("map1", action, json).answer();
    }

    /**
     * Walks every render event and keeps the last match, so after repeated actions it returns the
     * newest event's inner data.data object. It returns null if no event of that name was posted.
     */
    private JSONObject event(String name) {
        JSONObject found = null;
        for (JSONObject event : page.getRenderEvents()) {
            found = name.equals(event.getString("event")) ? event.getJSONObject("data").getJSONObject("data") : found;
        }
        return found;
    }

    @Test
    public void renderDrawsTheOverlaysAndAnOptimizedRenderMerges() {
        // The first render posts both the init-complete event and an afterrender event of type
        // render.
        assertTrue(EmbedStep.render("map1", RENDER).answer().getBooleanValue("success"));
        assertNotNull(event("nbcomponent.map.bindmapinitcomplete"));
        assertEquals("render", event("nbcomponent.map.afterrender").getString("type"));
        assertEquals(2, count(Marker.class));
        assertEquals(1, count(Polyline.class));
        assertEquals(1, count(Polygon.class));
        assertEquals(1, count(Circle.class));
        assertEquals(14, amap().getCameraPosition().zoom, 0.001);

        // An optimize render merges into the current state: only the scale changes to 16 and both
        // markers stay. The plain render after it replaces the state, and since it has no markers
        // none are left.
        assertTrue(EmbedStep.render("map1", "{\"optimize\":true,\"scale\":16}").answer().getBooleanValue("success"));
        assertEquals(16, amap().getCameraPosition().zoom, 0.001);
        assertEquals(2, count(Marker.class));
        EmbedStep.render("map1", "{\"scale\":16}");
        assertEquals(0, count(Marker.class));
    }

    @Test
    public void mapContextCallsReadAndMoveTheMap() {
        EmbedStep.render("map1", RENDER);
        JSONObject center = call("getCenterLocation", "{}");
        assertEquals(30.2741, center.getDoubleValue("latitude"), 1e-6);
        assertEquals(14, center.getFloatValue("scale"), 0.001);
        JSONObject screen = call("mapToScreen", "{\"latitude\":30.2761,\"longitude\":120.1571}");
        // Round trip: mapToScreen's answer is passed as-is to screenToMap, which must land within
        // 1e-4 degrees of the starting point.
        JSONObject back = call("screenToMap", screen.toJSONString());
        assertEquals(30.2761, back.getDoubleValue("latitude"), 1e-4);
        assertEquals(120.1571, back.getDoubleValue("longitude"), 1e-4);

        assertTrue(call("moveToLocation", "{\"latitude\":30.2641,\"longitude\":120.1451}").getBooleanValue("success"));
        assertEquals(30.2641, amap().getCameraPosition().target.latitude, 1e-6);
        // A finished camera move posts regionchange with type end.
        assertEquals("end", event("nbcomponent.map.bindregionchange").getString("type"));
        // includePoints fits both corners. The target lands near their midpoint, 30.3, and the
        // zoom drops below 14 to show the 0.2-degree span.
        call("includePoints", "{\"points\":[{\"latitude\":30.2,\"longitude\":120.1},{\"latitude\":30.4,\"longitude\":120.3}]}");
        assertEquals(30.3, amap().getCameraPosition().target.latitude, 0.01);
        assertTrue(amap().getCameraPosition().zoom < 14);
        call("showsCompass", "{\"isShowsCompass\":1}");
        assertTrue(amap().getUiSettings().isCompassEnabled());
        // The event is checked without idling the looper, so translateMarker must post
        // markeranimationend for m2 before the call returns.
        call("translateMarker", "{\"markerId\":\"m2\",\"destination\":{\"latitude\":30.29,\"longitude\":120.17}}");
        assertEquals("m2", event("nbcomponent.map.markeranimationend").getString("markerId"));
        call("smoothMoveMarker", "{\"markerId\":\"m1\",\"duration\":100,\"points\":[{\"latitude\":30.27,\"longitude\":120.15},"
                + "{\"latitude\":30.28,\"longitude\":120.16}]}");
        // the animation's frames come as time passes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("m1", event("nbcomponent.map.markeranimationend").getString("markerId"));
        // After the animation, m1 rests on the last given point, 30.28.
        assertEquals(30.28, container().markerController.getMarker("m1").getPosition().getLatitude(), 1e-6);
        float zoom = amap().getCameraPosition().zoom;
        // updateComponents replaces the markers, leaving only m3, without moving the camera, so
        // the zoom stays as it was.
        assertTrue(call("updateComponents", "{\"markers\":[{\"id\":\"m3\",\"latitude\":30.27,\"longitude\":120.15}]}").getBooleanValue("success"));
        assertEquals(1, count(Marker.class));
        assertEquals(zoom, amap().getCameraPosition().zoom, 0.001);
        // Three points 0.01 degrees apart on one meridian make two steps of about 1113 m, about
        // 2226 m in total. The 1500 m target lies 387 m into the second step, about 0.0035 degrees
        // past 30.01, which gives about 30.0135.
        JSONObject distance = call("calculateDistance", "{\"points\":[{\"latitude\":30.0,\"longitude\":120.0},"
                + "{\"latitude\":30.01,\"longitude\":120.0},{\"latitude\":30.02,\"longitude\":120.0}],\"targetDistances\":[1500],\"exportTotalDistance\":true}");
        assertEquals(2226, distance.getDoubleValue("distance"), 2);
        assertEquals(30.0135, distance.getJSONArray("targetPoints").getJSONObject(0).getDoubleValue("latitude"), 1e-4);

        // mapType 1 selects satellite.
        assertTrue(call("setMapType", "{\"mapType\":1}").getBooleanValue("success"));
        assertEquals(AMap.MAP_TYPE_SATELLITE, amap().getMapType());
        // Once an optimize render has set a custom map style, setMapType answers error 3 and the
        // map type stays satellite.
        EmbedStep.render("map1", "{\"optimize\":true,\"custom-map-style\":\"light\"}");
        assertEquals(3, call("setMapType", "{\"mapType\":0}").getIntValue("error"));
        assertEquals(AMap.MAP_TYPE_SATELLITE, amap().getMapType());
    }

    @Test
    public void touchesOnTheMapReachThePage() {
        // Plants a POI named Museum with id poi-1 at 30.2721,120.1501. A touch at exactly that
        // point must report it through bindpoitap.
        System.setProperty("amap.pois", "Museum,30.2721,120.1501,poi-1");
        EmbedStep.render("map1", RENDER);
        // EmbedStep.point turns a "lat,lng" string into window coordinates for touch.
        touch(EmbedStep.point("map1", "30.2741,120.1551"));
        assertEquals("m1", event("nbcomponent.map.bindmarkertap").getString("markerId"));
        // the callout shows above the marker
        touch(EmbedStep.point("map1", "30.2773,120.1551"));
        assertEquals("m1", event("nbcomponent.map.bindcallouttap").getString("markerId"));
        touch(EmbedStep.point("map1", "30.2721,120.1501"));
        assertEquals("Museum", event("nbcomponent.map.bindpoitap").getString("name"));
        // This point is clear of markers, callout and POI, so it gives a plain bindtap with its
        // coordinates. After the tap, the first screen marker must show no info window.
        touch(EmbedStep.point("map1", "30.2701,120.1601"));
        assertEquals(30.2701, event("nbcomponent.map.bindtap").getDoubleValue("latitude"), 1e-3);
        assertFalse(amap().getMapScreenMarkers().get(0).isInfoWindowShown());
        ArrayList<View> controls = new ArrayList<>();
        // The control's view is found by its content description, "control 7". It is then touched
        // 5 px inside its top-left corner, in window coordinates.
        container().getMapView().findViewsWithText(controls, "control 7", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        int[] at = new int[2];
        controls.get(0).getLocationInWindow(at);
        touch(new float[]{at[0] + 5, at[1] + 5});
        assertEquals(7, event("nbcomponent.map.bindcontroltap").getIntValue("controlId"));
    }

    /** A finger down and up at a point of the page's window. */
    private void touch(float[] point) {
        // Dispatches to the decor view, so hit testing runs through the whole window as for a real
        // finger. Then the main looper is idled for 100 ms so click handlers and posted events
        // run.
        AppRunner.touch(page.getRender().getActivity().getWindow().getDecorView(), point[0], point[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aCollidedMarkerStaysHiddenWhileTheCameraMoves() {
        // Collision is on, and b lies 0.01 degrees from a at scale 10. Right after the render, b
        // must already be hidden.
        EmbedStep.render("map1", "{\"element\":\"map1\",\"latitude\":30.2741,\"longitude\":120.1551,\"scale\":10,"
                + "\"setting\":{\"markerCollision\":{\"enable\":true}},\"markers\":[{\"id\":\"a\",\"latitude\":30.2741,"
                + "\"longitude\":120.1551},{\"id\":\"b\",\"latitude\":30.2841,\"longitude\":120.1651}]}");
        RVMarker b = container().markerController.getMarker("b").sdkMarker;
        assertFalse(b.isVisible());
        // a frame of the user's gesture: the camera changes, the gesture goes on
        container().onRegionChangeListener.onCameraChange(container().getMap().getCameraPosition());
        assertFalse(b.isVisible());
    }

    @Test
    public void moveToLocationTakesSouthernAndWesternCoordinates() {
        EmbedStep.render("map1", RENDER);
        // Negative latitude and longitude must reach the camera target unchanged, to 1e-6.
        assertTrue(call("moveToLocation", "{\"latitude\":-33.4489,\"longitude\":-70.6693}").getBooleanValue("success"));
        assertEquals(-33.4489, amap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(-70.6693, amap().getCameraPosition().target.longitude, 1e-6);
    }
}
