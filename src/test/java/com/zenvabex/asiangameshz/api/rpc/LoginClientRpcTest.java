/*
 * Drives the login RPCs through the `RpcService` proxy against either a local `BackendServer` or a
 * port where nothing listens. The gateway address reaches the RPC layer through a system property,
 * which each test sets before it obtains the proxy. The successful test asks for an SMS code,
 * reads that code back from the last line of the server's SMS log, and checks that a different
 * code is refused while the real one returns the user. `tearDown` stops the server and clears the
 * property, so one test's gateway never leaks into the next.
 */
package com.zenvabex.asiangameshz.api.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.google.gson.JsonParser;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import esports.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginClientRpcTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        // Clearing the property after each test keeps one test's gateway from being picked up by
        // the next.
        System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
    }

    private static LoginClient loginClient() {
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // The proxy is requested after the gateway property is set in both tests.
        return rpcService.getRpcProxy(LoginClient.class);
    }

    private static EsCheckcodesmsifM1PostReq check(String phone, String code) {
        EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
        req.telephone = phone;
        // Type "1" matches the type used when the code was requested, so the check asks about that
        // same code.
        req.type = "1";
        req.code = code;
        return req;
    }

    @Test
    public void codeFromTheServerLogLogsIn() throws Exception {
        // `start(0)` returns the port used in the gateway URL.
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        LoginClient client = loginClient();
        String phone = "13900000001";

        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
        req.telephone = phone;
        req.type = "1";
        assertEquals("0", client.esGetcodesmsifM1Post(req).code);

        List<String> log = Files.readAllLines(BackendServer.smsLog().toPath(), StandardCharsets.UTF_8);
        // The newest entry is the last line of the log, which is the one for the request just
        // made.
        String line = log.get(log.size() - 1);
        assertNotEquals(-1, line.indexOf("telephone=" + phone));
        // Everything after "code=" is the code; the offset 5 is the length of "code=". A line
        // ending in "code=123456" gives "123456".
        String code = line.substring(line.indexOf("code=") + 5);

        // The wrong code is "000000", unless the real code is "000000", in which case "111111" is
        // used instead, so the two can never match.
        BaseModel wrong = client.esCheckcodesmsifM1Post(check(phone, code.equals("000000") ? "111111" : "000000"));
        assertEquals("1", wrong.code);
        assertEquals("验证码错误", wrong.msg);

        BaseModel ok = client.esCheckcodesmsifM1Post(check(phone, code));
        assertEquals("0", ok.code);
        // `data` is a JSON string; its es_user object has to carry the phone number that logged
        // in.
        assertEquals(phone, JsonParser.parseString(ok.data).getAsJsonObject()
                .getAsJsonObject("es_user").get("telephone").getAsString());
    }

    @Test
    public void noGatewayThrowsRpcException() throws Exception {
        int port;
        // Binding to port 0 takes a free port, and try-with-resources closes it again, so nothing
        // listens on that port when the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + port);
        try {
            loginClient().esGetcodesmsifM1Post(new EsGetcodesmsifM1PostReq());
            // Reaching this line means the call returned normally, which fails the test.
            fail("no RpcException");
        } catch (RpcException e) {
            // The exception has to carry a message.
            assertNotNull(e.getMsg());
        }
    }
}
