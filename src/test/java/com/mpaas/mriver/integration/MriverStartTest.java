/*
 * Runs the mini-program container end to end under Robolectric, using a bare Activity as the host
 * app. Each test gets a started app's PageNode from JsStep.page. It then checks the client
 * activity, the web render, the title bar and its menu dialog, and JS rpc calls that the gateway
 * answers. setUp starts BackendServer on a free port and writes its URL into the gateway system
 * property before any app starts. tearDown calls JsStep.reset and stops the server. Checks on
 * dialogs and fragments first let time pass with JsStep.settle after a click, then read the latest
 * dialog or the fragment list.
 */
package com.mpaas.mriver.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.rpc.DefaultRpcProxyImpl;
import com.mpaas.mriver.integration.view.menu.TinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.splash.SplashFragment;
import com.zenvabex.asiangameshz.run.JsStep;

import esports.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Mriver.startApp as a host app calls it: the app's info comes from the gateway's package query,
 * its page opens in the web render, and a JS rpc goes through the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class MriverStartTest {
    @Before
    public void setUp() throws Exception {
        // Port 0 lets BackendServer choose a free port, and the returned port is joined into the
        // gateway URL. The property has to be set before the app starts, because the rpc calls in
        // the first test go to this server.
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    @After
    public void tearDown() {
        // Reset runs before the server stops. Tests that add keys to the shared
        // JsStep.START_PARAMS remove them in their own finally blocks.
        JsStep.reset();
        BackendServer.stop();
    }

    @Test
    public void theStartedAppOpensItsPageInTheWebRenderAndCallsTheGateway() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNode page = JsStep.page(host);

        // The started app must run in MriverActivityBase.Main, not in the host. Both the page URI
        // and the URL loaded into its WebView must equal START_URL.
        assertTrue(page.getApp().getAppContext().getActivity() instanceof MriverActivityBase.Main);
        assertEquals(JsStep.START_URL, page.getPageURI());
        MRRender render = (MRRender) page.getEngineRender();
        assertEquals(JsStep.START_URL, ((WebView) render.getView()).getUrl());
        // assertSame compares Class objects, so the registered RPC proxy must be exactly
        // DefaultRpcProxyImpl, not a subclass.
        assertSame(DefaultRpcProxyImpl.class, RVProxy.get(RVRpcProxy.class).getClass());

        // An rpc with an operationType and one requestData element must return the welfare details
        // from BackendServer. The activity name is read three levels down in the answer.
        JSONObject welfare = JsStep.call(page, "rpc", "{\"operationType\":\"com.brivabex.esports.getWelfareDetails\",\"requestData\":[{\"welId\":\"2\"}]}").answer();
        assertEquals("公益健步义卖", welfare.getJSONObject("data").getJSONObject("asianWelfareActivity").getString("name"));
        // The same API without an operationType must answer with error 404.
        JSONObject refused = JsStep.call(page, "rpc", "{\"requestData\":[{}]}").answer();
        assertEquals(404, (int) refused.getInteger("error"));
    }

    @Test
    public void aStartAtAnotherPageOffersBackHomeWhichOpensTheHomePage() {
        // A page key in START_PARAMS starts the app at the detail page. The finally block removes
        // it so that later tests start at the home page.
        JsStep.START_PARAMS.putString("page", "pages/detail/detail");
        try {
            PageNode page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
            // The expected URI keeps the part of START_URL before '#' and puts
            // '#pages/detail/detail' after it.
            assertEquals(JsStep.START_URL.split("#")[0] + "#pages/detail/detail", page.getPageURI());
            Activity client = page.getApp().getAppContext().getActivity();
            // Because the app did not start at its home page, the title bar's home button must be
            // visible.
            assertEquals(View.VISIBLE, client.findViewById(R.id.mriver_title_home).getVisibility());
            client.findViewById(R.id.mriver_option_more).performClick();
            // settle(300) gives the menu dialog time to appear before ShadowDialog reads the
            // latest one.
            JsStep.settle(300);
            ArrayList<View> items = new ArrayList<>();
            // Finds the back-home item by its text in the dialog's decor view. The click goes to
            // its parent view, because that row, not the text view, is what the menu reacts to.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "返回首页", View.FIND_VIEWS_WITH_TEXT);
            ((View) items.get(0).getParent()).performClick();
            JsStep.settle(300);
            // After going back home, the active page and its WebView must both be at START_URL,
            // and the home button must be gone again.
            PageNode home = (PageNode) page.getApp().getActivePage();
            assertEquals(JsStep.START_URL, home.getPageURI());
            assertEquals(JsStep.START_URL, ((WebView) home.getEngineRender().getView()).getUrl());
            assertEquals(View.GONE, client.findViewById(R.id.mriver_title_home).getVisibility());
        } finally {
            JsStep.START_PARAMS.remove("page");
        }
    }

    @Test
    public void theSplashShowsWhileTheAppIsPrepared() {
        // An app is started and JsStep reset before the start under test. That start calls
        // Mriver.startApp directly with an app id and an empty Bundle.
        JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        JsStep.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Mriver.startApp(host, "2026000000000002", new Bundle());
        // The client is built from the intent the host started and is only created and started, so
        // its splash can be read before the app is ready.
        MriverActivityBase.Main client = Robolectric.buildActivity(MriverActivityBase.Main.class,
                Shadows.shadowOf(host).getNextStartedActivity()).create().start().get();
        Fragment splash = client.getSupportFragmentManager().getFragments().get(0);
        assertTrue(splash instanceof SplashFragment);
        assertEquals("加载中", ((TextView) splash.getView().findViewById(R.id.mriver_splash_title)).getText().toString());
        // Polls up to 200 times with 20 ms each, about four seconds, until the fragment manager is
        // empty. The assert after the loop fails if the splash is still there.
        for (int i = 0; i < 200 && !client.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            JsStep.settle(20);
        }
        assertTrue(client.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theTitleBarsMenuSharesAndItsCloseButtonEndsTheApp() {
        PageNode page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        Activity client = page.getApp().getAppContext().getActivity();
        // The more button opens the menu dialog, and its first menu_item_text must carry the share
        // label.
        client.findViewById(R.id.mriver_option_more).performClick();
        JsStep.settle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView share = menu.findViewById(R.id.menu_item_text);
        assertEquals("分享", share.getText().toString());
        ((View) share.getParent()).performClick();
        // Clicking the share row must raise an onShare page event with useNativeShare true. The
        // close button must then finish the client activity.
        assertEquals(true, JsStep.awaitEvent(page, "onShare").getJSONObject("data").getBooleanValue("useNativeShare"));
        client.findViewById(R.id.mriver_option_close).performClick();
        assertTrue(client.isFinishing());
    }

    @Test
    public void theMenuTellsItsDismissListenerThatItClosed() {
        PageNode page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
        page.getApp().getAppContext().getActivity().findViewById(R.id.mriver_option_more).performClick();
        JsStep.settle(300);
        // The cast requires the latest dialog to be a TinyMenuPopupWindow. The one-element array
        // lets the lambda set a flag, since a local variable captured by a lambda must be
        // effectively final.
        TinyMenuPopupWindow menu = (TinyMenuPopupWindow) ShadowDialog.getLatestDialog();
        final boolean[] told = new boolean[1];
        menu.setOnMenuWindowDismissListener(() -> told[0] = true);
        menu.findViewById(R.id.close_menu).performClick();
        // settle(1000) leaves time for the menu to close before its showing state and the flag are
        // checked.
        JsStep.settle(1000);
        assertFalse(menu.isShowing());
        assertTrue(told[0]);
    }
}
