/*
 * Checks the file and image media adapters against a local MediaFileServer that serves a temporary
 * folder. Its URL goes into LocalMultimediaFileService.SERVER_PROPERTY before each test and is
 * cleared after it. The file test uploads, downloads by the returned cloud id, deletes the cache
 * and expects failure for an unknown id. The image test uploads PNG bytes, then loads them into an
 * ImageView both by cloud id and from the raw bytes. Image calls answer through callbacks, so the
 * test polls AtomicReferences, idling the main looper between sleeps for the loads so that work
 * posted to it can run.
 */
package com.mpaas.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;
import com.mpaas.multimedia.adapter.api.file.MPFileReq;
import com.mpaas.multimedia.adapter.api.file.MPFileRes;
import com.mpaas.multimedia.adapter.api.file.MPFileService;
import com.mpaas.multimedia.adapter.api.image.MPImageDownloadCallback;
import com.mpaas.multimedia.adapter.api.image.MPImageRes;
import com.mpaas.multimedia.adapter.api.image.MPImageService;
import com.mpaas.multimedia.adapter.api.image.MPImageUploadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import esports.media.MediaFileServer;

/** The media adapters over the multimedia services, against the file server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaAdaptersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaFileServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh served folder per test on a free port. setUp creates it, so listing it later
        // cannot return null.
        server = new MediaFileServer(folder.newFolder("server"), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(LocalMultimediaFileService.SERVER_PROPERTY);
    }

    @Test
    public void fileUploadsAndDownloadsByCloudId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File local = folder.newFile("report.txt");
        Files.write(local.toPath(), "step report".getBytes());
        MPFileReq up = new MPFileReq();
        up.setUploadPath(local.getPath());
        // uploadSync returns its result directly. The served folder must stay empty afterwards.
        MPFileRes uploaded = MPFileService.getInstance(app).uploadSync(up);
        assertTrue(uploaded.isSuccess());
        assertEquals(0, new File(folder.getRoot(), "server").list().length); // uploads go under target/, not the served folder

        MPFileReq down = new MPFileReq();
        down.setCloudId(uploaded.getCloudId());
        MPFileRes downloaded = MPFileService.getInstance(app).downloadSync(down);
        // The downloaded file must hold exactly the uploaded bytes. deleteFileCache for that cloud
        // id must then return true.
        assertArrayEquals("step report".getBytes(), Files.readAllBytes(new File(downloaded.getSavePath()).toPath()));
        assertTrue(MPFileService.getInstance(app).deleteFileCache(uploaded.getCloudId()));

        // The same request with an unknown cloud id must give an unsuccessful result.
        down.setCloudId("no-such-file");
        assertEquals(false, MPFileService.getInstance(app).downloadSync(down).isSuccess());
    }

    @Test
    public void imageUploadsThenLoadsIntoAView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 40 by 30 bitmap encoded as lossless PNG. Its width of 40 is what the view must show
        // after loading.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // onFinish and onError both store the result, so polling stops either way and the cloud id
        // check tells them apart.
        AtomicReference<MPImageRes> uploaded = new AtomicReference<>();
        MPImageService.getInstance(app).upload(png.toByteArray(), new MPImageUploadCallback() {
            public void onStart(MPMediaTask model) {
            }

            public void onCompress(Drawable drawable) {
            }

            public void onProgress(MPMediaTask model, int progress) {
            }

            public void onFinish(MPMediaTask model, MPImageRes res) {
                uploaded.set(res);
            }

            public void onError(MPMediaTask model, MPImageRes res) {
                uploaded.set(res);
            }
        }, null);
        // Up to 200 sleeps of 20 ms, four seconds. Unlike the loads below, the main looper is not
        // idled here.
        for (int i = 0; i < 200 && uploaded.get() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(uploaded.get().getCloudId());

        ImageView view = new ImageView(app);
        AtomicReference<MPImageRes> loaded = new AtomicReference<>();
        MPImageDownloadCallback callback = new MPImageDownloadCallback() {
            public void onFinish(MPMediaTask model, MPImageRes res) {
                loaded.set(res);
            }

            public void onProcess(int progress) {
            }

            public void onError(MPMediaTask model, MPImageRes res) {
                loaded.set(res);
            }
        };
        MPImageService.getInstance(app).loadImage(uploaded.get().getCloudId(), view, callback, null);
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            // Idles the main looper each round so that callbacks and view updates posted there
            // run. Without this, loaded could stay null until the loop gives up.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loaded.get().isSuccess());
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        loaded.set(null); // from bytes, the callback hears of it too
        MPImageService.getInstance(app).loadImage(png.toByteArray(), view, callback, null);
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loaded.get().isSuccess());
        // Empty bytes with no callback must make loadImage return null.
        assertNull(MPImageService.getInstance(app).loadImage(new byte[0], view, null, null));
    }
}
