/*
 * Exercises the location JS APIs on the page of a started app. The device location and nearby
 * places come from the amap.location and amap.pois system properties. Each test calls an API, and
 * where that opens an activity, it builds the activity with Robolectric from the intent the
 * application last started. It then drives the activity's views and checks the JS answer or the
 * intent's extras. setUp starts BackendServer, sets the gateway property, prepares the device and
 * takes the page. tearDown clears both location properties so they cannot carry over into the next
 * test, then resets JsStep and stops the server.
 */
package com.mpaas.mriver.jsapi.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.location.view.H5ChooseLocationActivity;
import com.mpaas.mriver.jsapi.map.H5MapActivity;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.run.JsStep;

import esports.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The location JS APIs of LocationBridgeExtension, called on the page of a started mini-program. */
@RunWith(RobolectricTestRunner.class)
public class LocationBridgeExtensionTest {
    private PageNode page;

    @Before
    public void setUp() throws Exception {
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        AppRunner.prepareDevice();
        page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
        System.clearProperty("amap.pois");
        JsStep.reset();
        BackendServer.stop();
    }

    private Intent nextStarted() {
        // Intent the application started most recently, which the tests pass to
        // Robolectric.buildActivity.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void getCurrentLocationAnswersTheFixOrFails() {
        System.clearProperty("amap.location");
        // With amap.location unset, getCurrentLocation answers error 13. Once it holds
        // "latitude,longitude", the answer carries those two values within 1e-9.
        assertEquals(13, (int) JsStep.call(page, "getCurrentLocation", "{}").awaitAnswer(2000).getInteger("error"));
        System.setProperty("amap.location", "30.2741,120.1551");
        JSONObject fix = JsStep.call(page, "getCurrentLocation", "{}").awaitAnswer(2000);
        assertEquals(30.2741, fix.getDoubleValue("latitude"), 1e-9);
        assertEquals(120.1551, fix.getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void openLocationOpensTheMapAtThePlace() {
        // latitude is passed as a string and hidden as a number. The map intent must still carry
        // latitude as a double extra and hidden as the string "1".
        assertEquals(true, JsStep.call(page, "openLocation",
                "{\"latitude\":\"30.2741\",\"longitude\":120.1551,\"name\":\"West Lake\",\"hidden\":1}").awaitAnswer(2000).getBoolean("success"));
        Intent intent = nextStarted();
        assertEquals(H5MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(30.2741, intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("1", intent.getStringExtra("hidden"));
        Robolectric.buildActivity(H5MapActivity.class, intent).setup().pause().stop().destroy();
    }

    @Test
    public void openLocationShowsThePlaceAndItsBadgeOpensTheNavigationChooser() {
        JsStep.call(page, "openLocation", "{\"latitude\":30.2741,\"longitude\":120.1551,\"name\":\"West Lake\","
                + "\"address\":\"Longjing Road 1\"}").awaitAnswer(2000);
        // The map is set up from the started intent, and its title and snippet must show the name
        // and address passed to openLocation.
        ActivityController<H5MapActivity> controller = Robolectric.buildActivity(H5MapActivity.class, nextStarted()).setup();
        H5MapActivity map = controller.get();
        assertEquals("West Lake", ((TextView) map.findViewById(R.id.title)).getText().toString());
        assertEquals("Longjing Road 1", ((TextView) map.findViewById(R.id.snippet)).getText().toString());
        View badge = map.findViewById(R.id.badge);
        int[] at = new int[2];
        badge.getLocationInWindow(at);
        // Touches the badge at its centre in window coordinates. For example, a 40 by 20 badge at
        // (100, 300) is touched at (120, 310). The touch must leave an AUActionSheet showing.
        AppRunner.touch(map.getWindow().getDecorView(), at[0] + badge.getWidth() / 2f, at[1] + badge.getHeight() / 2f);
        JsStep.settle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AUActionSheet && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void beehiveGetPOIAnswersTheChosenNearbyPoiOrTheCancel() {
        // Coarse location permission is granted before the picker opens, alongside the location it
        // searches around.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("amap.location", "30.2741,120.1551");
        // Records are separated by ';' and start with name, latitude, longitude and id. The chosen
        // record's last field comes back as cityName. Far lies about 0.044 degrees south of the
        // location, and only two places may be listed, so the picker must leave it out.
        System.setProperty("amap.pois", "Far,30.2300,120.1500,poi-0;Museum,30.2745,120.1555,poi-1,Gushan Road,浙江省,杭州市;"
                + "Bridge,30.2750,120.1560,poi-2,Beishan Street,浙江省,杭州市");
        JsStep.Result chosen = JsStep.call(page, "beehiveGetPOI", "{}", 0);
        ActivityController<H5ChooseLocationActivity> controller =
                Robolectric.buildActivity(H5ChooseLocationActivity.class, nextStarted()).setup();
        ListView pois = controller.get().findViewById(R.id.pois);
        // Waits up to 50 times 100 ms until the adapter holds more rows than footers, meaning the
        // search results have arrived.
        for (int i = 0; i < 50 && pois.getAdapter().getCount() <= pois.getFooterViewsCount(); i++) {
            JsStep.settle(100);
        }
        assertEquals(2 + pois.getFooterViewsCount(), pois.getAdapter().getCount());
        // Museum is nearer than Bridge (0.0004 against 0.0009 degrees in each axis), so position 1
        // is Bridge. The title bar's right button confirms it, and poi-2 comes back.
        pois.performItemClick(null, 1, 1);
        ((AUTitleBar) controller.get().findViewById(R.id.title_bar)).getRightButton().performClick();
        JSONObject answer = chosen.awaitAnswer(2000);
        assertEquals("poi-2", answer.getString("poiId"));
        assertEquals("杭州市", answer.getString("cityName"));
        controller.pause().stop().destroy();

        // A second picker that is closed with back must answer error 11.
        JsStep.Result cancelled = JsStep.call(page, "beehiveGetPOI", "{}", 0);
        ActivityController<H5ChooseLocationActivity> second =
                Robolectric.buildActivity(H5ChooseLocationActivity.class, nextStarted()).setup();
        second.get().onBackPressed();
        assertEquals(11, (int) cancelled.awaitAnswer(2000).getInteger("error"));
        second.pause().stop().destroy();
    }

    @Test
    public void beehiveGetPOIListsTheLastPageToo() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("amap.location", "30.2741,120.1551");
        StringBuilder pois = new StringBuilder();
        // Eleven places, each 0.0001 degrees further north than the one before. A first page of
        // ten leaves exactly one for a second page.
        for (int i = 1; i <= 11; i++) {
            pois.append("Poi ").append(i).append(',').append(30.2741 + i * 0.0001).append(",120.1551,poi-").append(i).append(';');
        }
        System.setProperty("amap.pois", pois.toString());
        JsStep.call(page, "beehiveGetPOI", "{}", 0);
        ActivityController<H5ChooseLocationActivity> controller =
                Robolectric.buildActivity(H5ChooseLocationActivity.class, nextStarted()).setup();
        ListView list = controller.get().findViewById(R.id.pois);
        for (int i = 0; i < 50 && list.getAdapter().getCount() <= list.getFooterViewsCount(); i++) {
            JsStep.settle(100);
        }
        // the first page holds ten: the footer stays, so scrolling to it fetches the second page
        assertEquals(10 + 1, list.getAdapter().getCount());
        // Loops until all eleven places are rows. getCount() - 2 is the last place row while one
        // footer is present: with ten places and a footer, that is position 9.
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getFooterViewsCount() < 11; i++) {
            // the user scrolls to the last result, the footer shows (the list lays itself out again)
            list.setSelection(list.getAdapter().getCount() - 2);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            JsStep.settle(100);
        }
        // The eleventh place arrived, and the footer count is added because footers stay in the
        // adapter.
        assertEquals(11 + list.getFooterViewsCount(), list.getAdapter().getCount());
        controller.pause().stop().destroy();
    }
}
