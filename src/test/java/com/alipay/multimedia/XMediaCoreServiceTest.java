/*
 * Runs the shared core service end to end. A temporary folder holds a model file that a local
 * MediaFileServer hands out, with its address published through a system property, and each config
 * names that model with the file's MD5. The first test moves a service through a request before
 * start, a start alongside an unknown type, sync and async requests, and a stop. The second starts
 * a one-shot type and sends a too-small image before a valid one. Results come through callbacks,
 * so await idles the main looper between polls until a condition holds.
 */
package com.alipay.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import esports.media.MediaFileServer;

/** The xmedia core service: a local detection service on the engine stand-in, its model from the file server. */
@RunWith(RobolectricTestRunner.class)
public class XMediaCoreServiceTest {
    /**
     * A fresh root per test is where the model file is written and is also the folder the server
     * is built on.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startsRequestsAndStopsAService() throws Exception {
        File model = new File(folder.getRoot(), "detectmodel");
        Files.write(model.toPath(), "detect weights".getBytes(StandardCharsets.UTF_8));
        // The server is given the folder root, so the model written just above is in what it
        // serves; its url() is published next under the file service's property key.
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        // getInstance hands back one shared core, which is why each test stops the service it
        // started.
        XMediaCoreService core = XMediaCoreService.getInstance();
        XServiceConfig config = new XServiceConfig();
        config.id = "test";
        config.type = "commonDetect";
        config.modelId = "detectmodel";
        // The MD5 is computed from the bytes just written, so it matches the file the server holds
        // under the same name.
        config.md5 = MD5Utils.getFileMD5String(model);
        XRequest request = new XRequest();
        request.setServiceConfig(config);
        // A 64x48 ARGB bitmap is the input; the second test shows a 2x2 bitmap is refused where
        // this size is answered.
        request.setData(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        try {
            // Before any start for this config a request is answered at once with error code 3;
            // the same code comes back after the stop, which is how the end of the test sees the
            // stop take effect.
            assertEquals(3, core.request(request).getErrorCode());

            // A copy-on-write list, because the start callback may be called from a thread other
            // than the test's.
            List<Integer> started = new CopyOnWriteArrayList<>();
            XMediaCoreService.Callback callback = new XMediaCoreService.Callback() {
                @Override
                public void onServiceStarted(XServiceConfig c, int errorCode) {
                    started.add(errorCode);
                }
            };
            XServiceConfig unknown = new XServiceConfig();
            unknown.id = "test";
            unknown.type = "noSuchService";
            // Both starts are issued back to back and the later assertion expects [2, 0], so it
            // checks both the codes and that the unknown type reports before the known one.
            core.startService(unknown, callback);
            core.startService(config, callback);
            await(() -> started.size() == 2);
            assertEquals(List.of(2, 0), started);

            // Once the start has reported 0, the synchronous request succeeds and carries a
            // detection result.
            XResponse response = core.request(request);
            assertEquals(0, response.getErrorCode());
            assertTrue(response.getXResult() instanceof XDetectResult);
            List<XResponse> answers = new CopyOnWriteArrayList<>();
            // The async answer arrives through the callback, so the test waits for the list to
            // become non-empty before reading element 0.
            core.requestAsync(request, answers::add);
            await(() -> !answers.isEmpty());
            assertEquals(0, answers.get(0).getErrorCode());
            assertNotNull(answers.get(0).getXResult());

            core.stopService(config);
            // The stop may not take effect immediately, so the test polls request until it returns
            // 3 again instead of asserting once.
            await(() -> core.request(request).getErrorCode() == 3);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aOneShotServiceRunsAgainAfterARefusedImage() throws Exception {
        File model = new File(folder.getRoot(), "securitymodel");
        Files.write(model.toPath(), "security weights".getBytes(StandardCharsets.UTF_8));
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        XMediaCoreService core = XMediaCoreService.getInstance();
        // contentSecurity is one-shot: each run initializes and releases its engine
        XServiceConfig config = new XServiceConfig();
        config.id = "oneshot";
        config.type = "contentSecurity";
        config.modelId = "securitymodel";
        config.md5 = MD5Utils.getFileMD5String(model);
        // options starts as a fresh map; algoConfig is a JSON string passed to the service as it
        // stands.
        config.options = new HashMap<>();
        config.options.put("algoConfig", "{\"MODELTYPE\":\"ImageClassify\"}");
        List<Integer> started = new CopyOnWriteArrayList<>();
        // The start is issued before the try, so the finally block stops the service even when
        // waiting for its callback fails.
        core.startService(config, new XMediaCoreService.Callback() {
            @Override
            public void onServiceStarted(XServiceConfig c, int errorCode) {
                started.add(errorCode);
            }
        });
        try {
            await(() -> started.size() == 1);
            assertEquals(0, (int) started.get(0));
            XRequest request = new XRequest();
            request.setServiceConfig(config);
            request.setData(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
            // A 2x2 bitmap is refused with 258; the next request on the same service with a 64x48
            // bitmap still returns 0, so the refusal does not leave the one-shot service unusable.
            assertEquals(258, core.request(request).getErrorCode());
            request.setData(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            XResponse response = core.request(request);
            assertEquals(0, response.getErrorCode());
            assertNotNull(response.getXResult());
        } finally {
            // Stopping the service and the server in finally keeps the shared core and the server
            // from carrying over into other tests.
            core.stopService(config);
            server.stop();
        }
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each round, so about 5 s at
     * most; a condition that turns true on the third check returns after about 60 ms. The last
     * check fails the test if the condition never held.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            // Robolectric runs main-looper tasks only when asked, so callbacks posted there are
            // delivered here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
