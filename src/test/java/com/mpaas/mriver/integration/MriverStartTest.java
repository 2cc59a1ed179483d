package com.mpaas.mriver.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.rpc.DefaultRpcProxyImpl;
import com.zenvabex.asiangameshz.run.JsStep;

import esports.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mriver.startApp as a host app calls it: the app's info comes from the gateway's package query,
 * its page opens in the web render, and a JS rpc goes through the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class MriverStartTest {
    @Before
    public void setUp() throws Exception {
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    @After
    public void tearDown() {
        JsStep.reset();
        BackendServer.stop();
    }

    @Test
    public void theStartedAppOpensItsPageInTheWebRenderAndCallsTheGateway() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNode page = JsStep.page(host);

        assertTrue(page.getApp().getAppContext().getActivity() instanceof MriverActivityBase.Main);
        assertEquals(JsStep.START_URL, page.getPageURI());
        MRRender render = (MRRender) page.getEngineRender();
        assertEquals(JsStep.START_URL, ((WebView) render.getView()).getUrl());
        assertSame(DefaultRpcProxyImpl.class, RVProxy.get(RVRpcProxy.class).getClass());

        JSONObject words = JsStep.call(page, "rpc", "{\"operationType\":\"com.brivabex.esports.getSerch\",\"requestData\":[{}]}").answer();
        assertTrue(words.toJSONString(), words.getJSONObject("data").containsKey("popularSerarchList"));
        JSONObject refused = JsStep.call(page, "rpc", "{\"requestData\":[{}]}").answer();
        assertEquals(404, (int) refused.getInteger("error"));
    }
}
