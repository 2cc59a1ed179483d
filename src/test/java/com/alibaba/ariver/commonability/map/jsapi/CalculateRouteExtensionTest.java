/*
 * Calls calculateRoute through the JS bridge on one page. It runs each of four modes between two
 * points 0.01 degrees of latitude apart, then a drive with one through point, then a call with the
 * end point left out. Walk comes first in the loop, so its duration becomes the value every later
 * mode must beat.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** calculateRoute through the host's bridge: each mode answers its distance and time; missing points an error code. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalculateRouteExtensionTest {
    /**
     * Start and end share a longitude and differ by 0.01 degrees of latitude.
     */
    private static final String POINTS = "\"startLat\":30.2741,\"startLng\":120.1551,\"endLat\":30.2841,\"endLng\":120.1551";

    @After
    public void tearDown() {
        JsStep.reset();
    }

    @Test
    public void modesAnswerDistanceAndDurationAndMissingPointsAnError() {
        PageNode page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        // Set by the walk pass, the first one in the loop; the other three modes compare against
        // it.
        float walkDuration = 0;
        for (String mode : new String[]{"walk", "ride", "drive", "bus"}) {
            JSONObject answer = JsStep.call(page, "calculateRoute",
                    "{" + POINTS + ",\"searchType\":\"" + mode + "\",\"exportDetail\":true}").answer();
            assertTrue(mode, answer.getBooleanValue("success"));
            // 0.01 degrees of latitude: about 1112 metres
            assertEquals(mode, 1112, answer.getFloatValue("distance"), 2);
            assertEquals(mode, 1, answer.getIntValue("pathCount"));
            if ("walk".equals(mode)) {
                walkDuration = answer.getFloatValue("duration");
            } else {
                assertTrue(mode, answer.getFloatValue("duration") < walkDuration);
            }
        }
        // The through point is 0.01 degrees of longitude east, about 961 m at this latitude, then
        // about 1470 m on to the end. That is about 2430 m even in straight lines.
        JSONObject through = JsStep.call(page, "calculateRoute", "{" + POINTS
                + ",\"searchType\":\"drive\",\"throughPoints\":[{\"lat\":30.2741,\"lng\":120.1651}]}").answer();
        assertTrue(through.getFloatValue("distance") > 2000);
        // Without endLat and endLng, the answer is success false with errorCode 3000.
        JSONObject missing = JsStep.call(page, "calculateRoute", "{\"startLat\":30.2741,\"startLng\":120.1551}").answer();
        assertFalse(missing.getBooleanValue("success"));
        assertEquals(3000, missing.getIntValue("errorCode"));
    }
}
