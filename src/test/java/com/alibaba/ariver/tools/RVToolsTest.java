/*
 * Starts an app node against a local RVToolsIdeServer and checks the tools link. One test starts
 * in debug mode with an IDE link group in config; the other passes linkGroup and scene DEBUG with
 * the global switch on. Both wait for the handshake, push delay or mock configs from the server,
 * and time JS API calls made through BridgeDispatcher while the main looper is pumped. tearDown
 * uninstalls the tools manager and resets the run flag only when tools ran, then stops the server.
 */
package com.alibaba.ariver.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.common.bridge.BridgeDispatcher;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.ide.RVToolsIdeServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RVToolsTest {
    /**
     * The app node's id, used in the start URL and as the target of server pushes. The handshake
     * must echo it.
     */
    private static final String APP_ID = "2021000000000001";
    private RVToolsIdeServer server;

    @After
    public void tearDown() throws Exception {
        // uninstall's posted work runs while the main looper idles for a second. After that,
        // markRunStatus(false) resets the flag that hasRun reports.
        if (RVTools.hasRun()) {
            RVProxy.get(RVToolsManager.class).uninstall();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            RVTools.markRunStatus(false);
        }
        if (server != null) {
            server.stop(1000);
        }
    }

    @Test
    public void debugStartConnectsToIdeAndAppliesItsMockAndDelay() throws Exception {
        server = new RVToolsIdeServer(new JSONObject()).startAndWait();
        // The debug assistant stored the IDE's link group just before the app started.
        RVKernelUtils.setDebug(true);
        RVConfigService config = RVProxy.get(RVConfigService.class);
        config.putConfigCache("rvtools_ide_link_group", "group-1");
        // The request time is stored as the current time in milliseconds, as a string.
        config.putConfigCache("rvtools_ide_link_group_request_time", String.valueOf(System.currentTimeMillis()));
        Bundle startParams = new Bundle();
        startParams.putString("RVTools_channel", "assistantScan");
        startParams.putString("RVTools_serverUrl", server.getUrl());

        PageNode page = startApp(startParams);

        JSONObject handshake = server.awaitMessage("handshake", 5000);
        assertNotNull(handshake);
        assertEquals(APP_ID, handshake.getString("appId"));
        assertTrue(RVTools.hasRun());

        // Sets a 600 ms delay for getNFCAdapter on pages/index/index, the page the start URL
        // opens. The mock that follows replaces its result with {"mocked":true}.
        server.push("jsApiExecuteDelayConfig", APP_ID, JSON.parseObject(
                "{\"jsApiDelayConfig\":[{\"pageUrl\":\"pages/index/index\",\"jsApiList\":[{\"jsApiName\":\"getNFCAdapter\",\"delay\":600}]}]}"));
        server.push("jsapiMock", APP_ID, JSON.parseObject(
                "{\"pageUrl\":\"pages/index/index\",\"JsApiMockList\":[{\"jsApiName\":\"getNFCAdapter\",\"mockedResult\":{\"mocked\":true}}]}"));

        // The pushes are handled off the socket's thread: call until both apply.
        JSONObject answer;
        long elapsed;
        long end = System.currentTimeMillis() + 5000;
        // Each pass times one call. The loop stops once an answer is both mocked and took at least
        // 600 ms, or after 5 s, and the asserts then show which part did not apply.
        do {
            long start = System.nanoTime();
            answer = call(page, "getNFCAdapter");
            elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        } while (System.currentTimeMillis() < end && !(answer != null && answer.getBooleanValue("mocked") && elapsed >= 600));
        assertEquals(Boolean.TRUE, answer.get("mocked"));
        assertTrue(elapsed >= 600);
    }

    @Test
    public void homeScanUserMayDelayOnlyNetworkApis() throws Exception {
        server = new RVToolsIdeServer(new JSONObject()).startAndWait();
        // The global switch goes into the config cache before the app starts.
        RVProxy.get(RVConfigService.class).putConfigCache("ta_rvtools_global_switch", "true");
        Bundle startParams = new Bundle();
        startParams.putString("linkGroup", "group-2");
        startParams.putString("scene", "DEBUG");
        startParams.putString("RVTools_serverUrl", server.getUrl());
        PageNode page = startApp(startParams);
        assertNotNull(server.awaitMessage("handshake", 5000));

        // Both APIs get 600 ms, yet only request's delay may apply. The loop waits until request
        // takes at least 600 ms, and then getNFCAdapter must still answer in under 600 ms.
        server.push("jsApiExecuteDelayConfig", APP_ID, JSON.parseObject("{\"jsApiDelayConfig\":[{\"pageUrl\":\"pages/index/index\","
                + "\"jsApiList\":[{\"jsApiName\":\"getNFCAdapter\",\"delay\":600},{\"jsApiName\":\"request\",\"delay\":600}]}]}"));

        long elapsed;
        long end = System.currentTimeMillis() + 5000;
        do {
            elapsed = timedCall(page, "request");
        } while (elapsed < 600 && System.currentTimeMillis() < end);
        assertTrue(elapsed >= 600);
        assertTrue(timedCall(page, "getNFCAdapter") < 600);
    }

    private static PageNode startApp(Bundle startParams) {
        // The fragment after '#' is pages/index/index, the page url that the pushed configs
        // target.
        AppNode app = new AppNode(APP_ID, "https://" + APP_ID + ".app/index.html#pages/index/index", startParams,
                RuntimeEnvironment.getApplication(), null);
        return app.pushPage(app.getStartUrl());
    }

    private static long timedCall(PageNode page, String api) throws InterruptedException {
        long start = System.nanoTime();
        call(page, api);
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    }

    /** Calls a JS API on the page as the render would and waits up to 3 s for its answer. */
    private static JSONObject call(PageNode page, String api) throws InterruptedException {
        // The callback stores the response in an array and releases a latch, because it may run on
        // another thread.
        final JSONObject[] answer = new JSONObject[1];
        final CountDownLatch answered = new CountDownLatch(1);
        NativeCallContext context = new NativeCallContext.Builder().name(api).params(new JSONObject()).node(page).build();
        BridgeDispatcher.dispatch(context, (response, isFinal) -> {
            answer[0] = response;
            answered.countDown();
        });
        long end = System.currentTimeMillis() + 3000;
        // The answer may depend on main-looper work, which Robolectric runs only when idled. The
        // loop idles the looper between 10 ms waits until the latch opens or 3 s pass, and returns
        // null on timeout.
        while (!answered.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
