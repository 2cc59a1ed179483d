/*
 * Sends one request through the proxy synchronously and one asynchronously. With no gateway
 * configured, the sync call comes back unsuccessful with the SDK's NO_GATEWAY code, while its data
 * bytes still parse as JSON carrying the API name. The async call with an empty API name is
 * answered with error code "2" and "invalid parameter!".
 */
package com.mpaas.mariver.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.fastjson.JSON;
import com.mpaas.mariver.app.api.mtop.SendMtopResponse;
import com.mpaas.opensdk.util.ThreadExecutor;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An mtop call goes to the mtop SDK stand-in (no gateway here) and comes back as its SendMtopResponse. */
@RunWith(RobolectricTestRunner.class)
public class SendMtopProxyImplTest {
    @Test
    public void aRequestReturnsTheGatewaysAnswerAndAnEmptyApiIsRefused() throws Exception {
        SendMtopProxyImpl proxy = new SendMtopProxyImpl(new ThreadExecutor());
        SendMtopParams params = new SendMtopParams("mtop.example.item.get", "1.0");
        params.addData("itemId", "42");

        SendMtopResponse response = proxy.requestSync(params);
        assertFalse(response.success);
        assertEquals(MtopBusiness.NO_GATEWAY, response.errorCode);
        // The data bytes are decoded with the default charset and parsed with fastjson to read the
        // api field.
        assertEquals("mtop.example.item.get", JSON.parseObject(new String(response.data)).getString("api"));

        final BlockingQueue<SendMtopResponse> async = new ArrayBlockingQueue<>(1);
        // The callback puts the response on a one-slot queue; poll waits up to 2 s and returns
        // null if nothing came, which makes the next line throw.
        proxy.requestAsync(new SendMtopParams("", "1.0"), async::add);
        SendMtopResponse refused = async.poll(2, TimeUnit.SECONDS);
        assertEquals("2", refused.errorCode);
        assertEquals("invalid parameter!", refused.errorMsg);
    }
}
