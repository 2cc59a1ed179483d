/*
 * Uploads a temporary file through `OssUtil` to a local `BackendServer`, whose `/oss` path becomes
 * the OSS endpoint through a system property, and reads the file back through the URL that
 * `OssUtil` builds for its key. `upload` turns the callback-based upload into a blocking call that
 * returns whether `onSuccess` fired. A second upload of a file that does not exist has to report
 * failure.
 */
package com.zenvabex.asiangameshz.api.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.OSSClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import esports.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OssUtilTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(OSSClient.ENDPOINT_PROPERTY);
    }

    private static boolean upload(OssUtil oss, String key, String path) throws InterruptedException {
        // The latch, released by either callback, and the `AtomicBoolean` let the test wait for a
        // callback that may arrive on another thread; the latch wait makes the flag's value
        // visible before it is read.
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        oss.upload(key, path, new OssUtil.OssListener() {
            @Override
            public void onSuccess() {
                ok.set(true);
                done.countDown();
            }

            @Override
            public void onFail() {
                // Failure releases the latch without setting the flag, so `upload` returns false.
                done.countDown();
            }
        });
        // If neither callback comes within 20 seconds, the test fails here instead of reading an
        // unset flag.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return ok.get();
    }

    @Test
    public void uploadIsServedBackByItsUrl() throws Exception {
        System.setProperty(OSSClient.ENDPOINT_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0) + "/oss");
        OssUtil oss = new OssUtil(RuntimeEnvironment.getApplication());
        File file = File.createTempFile("head", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The check is a byte-for-byte round trip, so any small content works.
        Files.write(file.toPath(), bytes);

        String key = oss.getKey("10001", file.getName());
        assertTrue(upload(oss, key, file.getPath()));
        // The URL built for the key has to serve back exactly the bytes that were written.
        try (InputStream in = new URL(oss.getUrl(key)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // a file that is not there fails the upload
        assertEquals(false, upload(oss, key, new File(file.getParent(), "missing.png").getPath()));
    }
}
