/*
 * Starts the remote OCR service of XMediaCoreService against a local file server and a local RPC
 * gateway, both set through system properties. It then sends two requests at once and sorts the
 * answers by error code, since they can come back in either order. The second test checks that a
 * released XOCRRemoteSession answers a run through onError with ERROR_INTERNAL.
 */
package com.alipay.multimedia;

import static com.alipay.multimedia.XMediaCoreServiceTest.await;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XErrorCode;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.XOCRRemoteSession;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import esports.backend.BackendServer;
import esports.media.MediaFileServer;

/** Remote OCR: the image goes up to the file server, then the OCR gateway answers for it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteOcrTest {
    /**
     * A base64-encoded PNG, also used by XMediaCorePluginTest; the gateway's answer for it must
     * report width 8.
     */
    static final String PNG_8X6 = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAEUlEQVR4nGM4YWODFTEMpAQAr9U8AVonTcEAAAAASUVORK5CYII=";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recognisesAnUploadedImageThroughTheGateway() throws Exception {
        MediaFileServer files = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, files.url());
        // BackendServer.start(0) returns the port it bound; the gateway URL built from it goes
        // into the property RpcServiceImpl reads.
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        XMediaCoreService core = XMediaCoreService.getInstance();
        XServiceConfig config = new XServiceConfig();
        config.id = "ocr";
        config.type = "idcardFront";
        Map<String, Object> options = new HashMap<>();
        options.put("channel", 1);
        config.options = options;
        List<Integer> started = new CopyOnWriteArrayList<>();
        try {
            core.startService(config, new XMediaCoreService.Callback() {
                @Override
                public void onServiceStarted(XServiceConfig c, int errorCode) {
                    started.add(errorCode);
                }
            });
            // Requests go out only after the start callback has reported error code 0.
            await(() -> !started.isEmpty());
            assertEquals(0, (int) started.get(0));
            List<XResponse> answers = new CopyOnWriteArrayList<>();
            XRequest request = new XRequest();
            request.setServiceConfig(config);
            request.setData(PNG_8X6);
            // Both requests go out before either answer arrives, so answers can fill in either
            // order.
            core.requestAsync(request, answers::add);
            request = new XRequest();
            request.setServiceConfig(config);
            // Data the test expects the service to reject with error 1004.
            request.setData("bm90IGFuIGltYWdl");
            core.requestAsync(request, answers::add);
            await(() -> answers.size() == 2);
            // The answer with error code 0 is taken as the success and the other as the failure,
            // because asynchronous answers have no fixed order.
            XResponse ok = answers.get(0).getErrorCode() == 0 ? answers.get(0) : answers.get(1);
            XResponse bad = ok == answers.get(0) ? answers.get(1) : answers.get(0);
            // Walks result[0].body[0] of the answer JSON to the recognised fields, width and side.
            JSONObject read = JSONObject.parseObject(ok.getXResult().toJSONString()).getJSONArray("result")
                    .getJSONObject(0).getJSONArray("body").getJSONObject(0);
            assertEquals(8, read.getIntValue("width"));
            assertEquals("face", read.getString("side"));
            assertEquals(1004, bad.getErrorCode());
            // Two uploads mean the bad data is also uploaded and only refused after that.
            assertEquals(2, files.uploads.get());
        } finally {
            // Stopping the service, gateway and server in finally frees them even when an
            // assertion fails.
            core.stopService(config);
            BackendServer.stop();
            files.stop();
        }
    }

    @Test
    public void aRunAfterReleaseAnswersWithAnError() {
        // init then release right away; the error list is checked with no wait, so runAsync must
        // call onError before it returns.
        XSession session = new XOCRRemoteSession(new XSessionConfig());
        session.init(null);
        session.release();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        session.runAsync(PNG_8X6, null, new XSession.ResultCallback() {
            public void onResult(XResult result, Map<String, Object> extraParams) {
            }

            public void onError(int error, String message) {
                errors.add(error);
            }
        });
        assertEquals(List.of(XErrorCode.ERROR_INTERNAL), errors);
    }
}
