/*
 * Builds an H5 page through `H5Service` on a bare activity and sends it bridge events the way a
 * page's bridge call would, with no user logged in. `call` parses the JSON argument and returns
 * `sendToNative`'s boolean, while the bridge context appends every result the native side sends
 * back to `results`. Tests read either the returned boolean or the collected results.
 */
package com.zenvabex.asiangameshz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** DefaultPlugin's events that need no login, as a page's bridge calls reach it once the program has started. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPluginTest {
    private H5Page page;
    /**
     * Holds every result sent back through the context, in arrival order; a new list per test, so
     * a count of one means a single answer to a single call.
     */
    private final List<JSONObject> results = new ArrayList<>();
    private H5BridgeContext context;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Service service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Bundle params = new Bundle();
        // The page is created for a local address.
        params.putString("url", "http://127.0.0.1/page.html");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        page = service.createPage(activity, bundle);
        // Results go into `results`, and the activity handed back to plugins is the one the page
        // was created on.
        context = new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                return results.add(result);
            }

            public Activity getActivity() {
                return activity;
            }
        };
    }

    private boolean call(String event, String json) {
        return page.getBridge().sendToNative(event, JSONObject.parseObject(json), context);
    }

    @Test
    public void pageMayNotLoadAnUnknownScheme() {
        // A `weixin:` URL makes the call return true, while `https:` and `tel:` URLs make it
        // return false.
        assertTrue(call("h5PageShouldLoadUrl", "{\"url\":\"weixin://dl/business\"}"));
        assertFalse(call("h5PageShouldLoadUrl", "{\"url\":\"https://example.org/a.html\"}"));
        assertFalse(call("h5PageShouldLoadUrl", "{\"url\":\"tel:10086\"}"));
    }

    @Test
    public void appUserIdIsEmptyWhenNobodyIsLoggedIn() {
        assertTrue(call("esportsGetAppUserId", "{}"));
        // Exactly one answer comes back for the call; it carries an empty userId and success true.
        assertEquals(1, results.size());
        assertEquals("", results.get(0).getString("userId"));
        assertEquals(true, results.get(0).getBoolean("success"));
    }
}
