/*
 * Starts a page whose start params mark the app as DEBUG, embeds a map, and renders it with one
 * marker that has no id. The test then turns on the map's debug button through
 * H5MapDebugStateManager and taps it with a synthetic down and up. Finally it checks that the page
 * now shows a non-empty data list and, on the second tab, a log entry about the marker.
 */
package com.alibaba.ariver.commonability.map.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.core.H5MapDebugStateManager;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The map's debug panel in a debug build of a mini-program: the debug button opens it on the page with the map's data and logs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class H5MapDebugPanelTest {

    @After
    public void tearDown() {
        // Both helpers are reset after each test so no embedded view or page carries over to the
        // next one.
        EmbedStep.reset();
        JsStep.reset();
    }

    @Test
    public void theDebugButtonOpensThePanelWithDataAndLogs() {
        // appStatus DEBUG is placed in the start params before the page opens, and the next
        // assertion checks that the container's debug tools are enabled.
        JsStep.START_PARAMS.putString("appStatus", "DEBUG");
        PageNode page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        EmbedStep.create(page.getRender().getActivity(), "map", "map1");
        // mMapContainer is read directly from the embedded view to reach the debug controller and
        // the map view.
        H5MapContainer container = ((RVEmbedMapView) EmbedStep.view("map1")).mMapContainer;
        assertTrue(container.debugToolsController.isEnabled());
        // a marker without an id is logged as a warning
        EmbedStep.render("map1", "{\"latitude\":30.27,\"longitude\":120.15,\"scale\":14,\"markers\":[{\"latitude\":30.27,\"longitude\":120.15}]}");

        // The logo inside the map view is the debug button that gets tapped below.
        View logo = container.getMapView().findViewById(R.id.logo);
        // Turning the debug button on for this app id makes the logo visible.
        H5MapDebugStateManager.INSTANCE.onDebugButtonStateChange(container.getAppId(), true);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Before the tap there is no panel, so data_tree is not found in the page view.
        assertNull(page.getRender().getView().findViewById(R.id.data_tree));
        // a finger down and up on the button
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A touch at (10,10) in the logo's coordinates. The event is recycled after dispatch
            // because obtain takes it from a shared pool.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
            logo.dispatchTouchEvent(event);
            event.recycle();
        }
        // Gives the work posted by the tap 300 ms to run before the panel is looked up.
        JsStep.settle(300);

        View panel = page.getRender().getView();
        ListView data = panel.findViewById(R.id.data_tree);
        assertNotNull(data);
        assertTrue(data.getAdapter().getCount() > 0);
        ((android.view.ViewGroup) panel.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        // The second child of main_tab was clicked just above to switch to the logs; this settle
        // lets that switch run before log_list is read.
        JsStep.settle(300);
        ListView logs = panel.findViewById(R.id.log_list);
        boolean warned = false;
        for (int i = 0; i < logs.getAdapter().getCount(); i++) {
            // Items are compared by their string form, so any entry whose text contains the
            // warning counts, and warned stays true once it is set.
            warned |= String.valueOf(logs.getAdapter().getItem(i)).contains("marker without id");
        }
        assertTrue(warned);
    }
}
