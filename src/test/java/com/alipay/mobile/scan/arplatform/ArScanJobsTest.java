/*
 * Drives the AR scan tab inside ArScanHostActivity under Robolectric, with BackendServer serving
 * both the RPC gateway and the AR resource downloads. open builds the activity from key/value
 * scheme parameters and returns its tab. until pumps the main looper, sleeps in real time and
 * draws the window until a condition holds. field and field0 read private state by reflection.
 * frame feeds synthetic camera previews, and js calls the render presenter's script bridge and
 * waits for its answer. setUp resets the state shared across tests: gateway properties,
 * permissions, the two cameras, the event list and the model manager singleton. tearDown destroys
 * any page still alive and stops the server.
 */
package com.alipay.mobile.scan.arplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.scan.arplatform.app.strategy.ArStrategyManager;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.app.util.ARState;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.config.DeviceConfig;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigUtils;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.widget.ArVideoUploadDialog;
import com.alipay.mobile.scan.host.ArScanHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.zenvabex.asiangameshz.run.ArStep;

import esports.backend.BackendServer;
import esports.media.MediaFileServer;

/** The AR scan tab's jobs, opened by its scan page stand-in against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArScanJobsTest {
    /**
     * The controller of the most recently opened page; tearDown uses it to destroy whatever a test
     * left running.
     */
    private ActivityController<ArScanHostActivity> page;

    @Before
    public void setUp() throws Exception {
        // One server answers RPC at its root and resource downloads under /arres.
        String gateway = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, gateway);
        System.setProperty(ARResourceCenter.SERVER_PROPERTY, gateway + "/arres");
        // The permissions the page requests are granted up front, so opening the camera and
        // writing files need no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Camera ids 0 and 1 are registered with facing 0 (back) and 1 (front), matching the
        // CameraInfo constants.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // EVENTS is static and outlives each test; clearing it makes the assertions see only this
        // test's events.
        ArScanHostActivity.EVENTS.clear();
        // the model manager keeps the preferences of the application it first saw: each test has its own
        Field instance = ModelFileManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Setting the static to null makes the next getInstance build a fresh manager bound to
        // this test's application.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Some tests destroy the page themselves; destroying an already destroyed activity again
        // is avoided.
        if (page != null && !page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
        BackendServer.stop();
    }

    private Object open(String... params) throws Exception {
        Bundle scheme = new Bundle();
        // Parameters come in key/value pairs, e.g. ("sceneId", "7") puts one string extra; an odd
        // count would read past the array and throw.
        for (int i = 0; i < params.length; i += 2) {
            scheme.putString(params[i], params[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArScanHostActivity.class).putExtra("schemeParams", scheme);
        // setup() takes the activity through create, start, resume and visible, so the tab is live
        // on return.
        page = Robolectric.buildActivity(ArScanHostActivity.class, intent).setup();
        return page.get().getTab();
    }

    /** Lets the page run (its views drawn as a display draws them) until the condition holds. */
    private void until(BooleanSupplier condition) throws Exception {
        // At most 300 rounds of at least 80 ms each (50 ms sleep, 30 ms looper time), so a wait
        // can take about 24 seconds of wall time before failing; the condition is checked before
        // each round.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            View decor = page.get().getWindow().getDecorView();
            ArStep.giveSurfaces(decor);
            // Before layout the decor has zero width, and a zero-sized bitmap would throw, so
            // drawing waits for a measured window.
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // The sleep gives background threads real time to progress; idleFor then advances the
            // main looper's clock and runs the tasks that became due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
        }
        // Checked once more after the loop so a wait that ran out fails with "timed out" instead
        // of passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so each superclass is tried in turn
        // until one declares the name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // the superclass's
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static File arFile(String path) {
        // All AR resources live under the app's files directory in arplatform/.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "arplatform/" + path);
    }

    /** A camera frame whose left half is bright: the picture of the flower model. */
    private void frame(Object tab, boolean flower) throws Exception {
        // The camera opens asynchronously; field0 is used because a BooleanSupplier cannot throw
        // checked exceptions.
        until(() -> ((CameraManager) field0(tab, "cameraManager")).getCamera() != null);
        Camera camera = ((CameraManager) field(tab, "cameraManager")).getCamera().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 size: the luma plane is width×height and the interleaved chroma half that, e.g.
        // 640×480 gives 460800 bytes. Only the first 307200 (luma) are filled, and chroma stays 0.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Luma 230 on the left half and 20 elsewhere; with flower false every pixel is 20,
                // a uniform dark frame.
                data[y * size.width + x] = (byte) (flower && x < size.width / 2 ? 230 : 20);
            }
        }
        for (int i = 0; i < 4; i++) {
            // Each of the four callbacks gets its own copy, so no frame shares its array with an
            // earlier one.
            shadowOf(camera).invokePreviewCallback(data.clone());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private List<String> js(Object tab, String fn, String params) throws Exception {
        // Each answer is stored as result and source joined by a space, e.g. "OK 42".
        final List<String> answers = new ArrayList<>();
        ((IJSSupport) field(tab, "renderPresenter")).callFromJS(fn, params, new JsContext(1L, 1L), new ICallBackToJS() {
            @Override
            public void onResult(String result, String source, JsContext sender) {
                answers.add(result + " " + source);
            }
        });
        // Returns once the first answer arrives; later answers may still be appended to the same
        // list.
        until(() -> !answers.isEmpty());
        return answers;
    }

    @Test
    public void opensInEachModeAndClosesCleanly() throws Exception {
        // Expected modes pair with params by index: none → 0, sceneId → 1, arAppId → 2, autoTest
        // with datFile → 4, recSource → 8.
        int[] modes = {0, 1, 2, 4, 8};
        String[][] params = {{}, {"sceneId", "7"}, {"arAppId", "ar_app_box"}, {"autoTest", "YES", "datFile", "/no/frames.dat"},
                {"recSource", "poster"}};
        for (int i = 0; i < modes.length; i++) {
            Object tab = open(params[i]);
            assertEquals(modes[i], field(tab, "mode"));
            // By the time setup returns, the page is expected to have recorded a closeCamera
            // event.
            assertTrue(ArScanHostActivity.EVENTS.contains("closeCamera"));
            page.pause().stop().destroy();
            // After destroy, the tab must have left its entry state and dropped its page callback.
            assertFalse(((java.util.concurrent.atomic.AtomicBoolean) field(tab, "tabEntry")).get());
            assertEquals(null, field(tab, "pageCallback"));
        }
        // a scene id that is no number opens in normal mode
        assertEquals(0, field(open("sceneId", "abc"), "mode"));
    }

    @Test
    public void aRecognizedFrameIsRoutedDownloadedUnpackedAndStarted() throws Exception {
        Object tab = open();
        // Scanning waits until the first sync has installed the flower model's data file.
        until(() -> new File(arFile("mega/ar_pkg_flower"), "flower.dat").isFile());
        frame(tab, false);
        // A dark frame matches no model, so the state stays at START_RECOGNIZE.
        assertEquals(ARState.START_RECOGNIZE, field(tab, "curState"));
        frame(tab, true);
        // A bright frame is recognized, and the state reaches RENDERING only after routing,
        // download and unpacking.
        until(() -> ARState.RENDERING.equals(field0(tab, "curState")));
        // Unpacking writes the scene file under unpack/ar_res_box.
        assertTrue(new File(arFile("unpack/ar_res_box"), "box.scene").isFile());
        // The render presenter is expected to run the flower app.
        assertEquals("ar_app_flower", field(field(tab, "renderPresenter"), "bundleAppId"));
    }

    @Test
    public void previewModeRecognizesNoModelOfTheSessionBefore() throws Exception {
        open();
        // Both the flower model and the stored version "2" are awaited, so the first session's
        // sync has fully finished before the page closes.
        until(() -> new File(arFile("mega/ar_pkg_flower"), "flower.dat").isFile() && "2".equals(RuntimeEnvironment
                .getApplication().getSharedPreferences("ARScan", Context.MODE_PRIVATE).getString("version", null)));
        page.pause().stop().destroy();
        // A numeric sceneId opens preview mode (1), in which the model synced by the earlier
        // session must not be recognized.
        Object preview = open("sceneId", "7");
        frame(preview, true);
        // nothing recognized: scanning goes on
        assertTrue((Boolean) field(preview, "scanEnabled"));
    }

    private static Object field0(Object target, String name) {
        try {
            return field(target, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void modelSyncKeepsTheVersionAndAWrongMd5IsRefused() throws Exception {
        open();
        // The lantern model and the stored version "2" show that the initial sync has completed.
        until(() -> new File(arFile("mega/ar_pkg_lantern"), "lantern.dat").isFile());
        until(() -> "2".equals(RuntimeEnvironment.getApplication().getSharedPreferences("ARScan", Context.MODE_PRIVATE)
                .getString("version", null)));
        final String[] failure = new String[1];
        // The MD5 "00" cannot match any downloaded file, so the callback must report a failure and
        // never ready.
        ARResourceCenter.getInstance().startDownload(new ARResDownloadReq.Builder().cloudId("ar_pkg_old").md5("00").callback(
                new ARResourceCenter.ARResourceCallback() {
                    public void resourceReady(String path, boolean isCache) {
                        failure[0] = "ready";
                    }

                    public void resourceDownloading(double progress) {
                    }

                    public void resourceFailure(String resId, String failCode, Object... extras) {
                        failure[0] = failCode;
                    }

                    public void resourceTimeout() {
                    }
                }).build());
        until(() -> failure[0] != null);
        // The failure code must be FAIL_MD5 specifically, not a download error or timeout.
        assertEquals(ARResourceCenter.FAIL_MD5, failure[0]);
    }

    /**
     * Builds one package entry of a consult result; every entry here uses priority 4.
     */
    private static VipPkgModelPB pkg(String cloudId, String md5) {
        VipPkgModelPB pkg = new VipPkgModelPB();
        pkg.pkgValue = cloudId;
        pkg.md5 = md5;
        pkg.priority = 4;
        return pkg;
    }

    @Test
    public void aConsultWithEmptyPackageIdsStillSyncsAndDeletesOnlyItsModels() throws Exception {
        open();
        until(() -> new File(arFile("mega/ar_pkg_lantern"), "lantern.dat").isFile() && "2".equals(RuntimeEnvironment
                .getApplication().getSharedPreferences("ARScan", Context.MODE_PRIVATE).getString("version", null)));
        // version 3: a package without an id beside a new one; the lantern's package deleted, after an entry with an empty id
        ConsultResResultPB result = new ConsultResResultPB();
        result.success = true;
        result.newVersion = "3";
        // The entry with null id and null MD5 comes first, so the sync must skip it and still
        // reach the valid package after it.
        result.addPgkList = new ArrayList<>(java.util.Arrays.asList(pkg(null, null), pkg("ar_pkg_old", "57852cdfdf7650039069278dcf94648b")));
        // An empty id comes before the lantern in the delete list; only the lantern is expected to
        // be marked.
        result.delPgkList = new ArrayList<>(java.util.Arrays.asList(pkg("", null), pkg("ar_pkg_lantern", null)));
        // The result is handed straight to the strategy manager, as if the consult RPC had
        // returned it.
        new ArStrategyManager("consult").setConsultResResultPB(result, "consult");
        // the new package is downloaded and moved, and the version taken
        until(() -> "3".equals(RuntimeEnvironment.getApplication().getSharedPreferences("ARScan", Context.MODE_PRIVATE)
                .getString("version", null)));
        // The new package's directory exists once the version has moved to 3.
        assertTrue(arFile("mega/ar_pkg_old").isDirectory());
        // the next start deletes the marked package only
        ModelFileManager.getInstance().runDelAction();
        // runDelAction removes the marked lantern package while the flower and the new package
        // stay.
        assertFalse(arFile("mega/ar_pkg_lantern").exists());
        assertTrue(new File(arFile("mega/ar_pkg_flower"), "flower.dat").isFile());
        assertTrue(arFile("mega/ar_pkg_old").isDirectory());
    }

    @Test
    public void aScriptCanTakePicturesOneAfterAnotherWithoutSaveAlbum() throws Exception {
        Object tab = open("arAppId", "ar_app_box");
        until(() -> ARState.RENDERING.equals(field0(tab, "curState")));
        // The second request is sent only after the first is answered, since js waits for an
        // answer; both must report OK without saving to the album.
        assertTrue(js(tab, "startRecord", "{\"type\":\"PIC\"}").get(0).startsWith("OK "));
        assertTrue(js(tab, "startRecord", "{\"type\":\"PIC\"}").get(0).startsWith("OK "));
    }

    @Test
    public void theScriptCallsTheBridgeFunctions() throws Exception {
        Object tab = open("arAppId", "ar_app_box");
        until(() -> ARState.RENDERING.equals(field0(tab, "curState")));
        // store_put answers with the stored value, and store_get must read the same value back.
        assertEquals("OK 42", js(tab, "store_put", "{\"key\":\"score\",\"value\":\"42\"}").get(0));
        assertEquals("OK 42", js(tab, "store_get", "{\"key\":\"score\"}").get(0));
        js(tab, "toast", "{\"content\":\"你好\"}");
        // The toast bridge shows the content string as given.
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // A known campaign draws CARD_FU; an unknown one answers with an error naming
        // CAMP_NOT_EXIST.
        assertEquals("OK CARD_FU", js(tab, "draw_card", "{\"campInfo\":\"ar_camp_spring\"}").get(0));
        assertTrue(js(tab, "draw_card", "{\"campInfo\":\"no_camp\"}").get(0).contains("CAMP_NOT_EXIST"));
    }

    @Test
    public void aScreenshotIsSavedAndItsThumbnailShares() throws Exception {
        Object tab = open("arAppId", "ar_app_box");
        until(() -> ARState.RENDERING.equals(field0(tab, "curState")));
        // The tab is held as Object, so the screenshot method is invoked by reflection.
        tab.getClass().getMethod("onTakeScreenShot").invoke(tab);
        until(() -> "截图已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        ImageView thumbnail = page.get().findViewById(com.alipay.mobile.scan.arplatform.R.id.thumbnail);
        until(() -> thumbnail.getDrawable() != null);
        ((View) thumbnail.getParent()).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void aVideoIsUploadedSignedAndShared() throws Exception {
        // A file server in a fresh temp directory on a free port receives the video upload; its
        // URL is set as the multimedia server property.
        MediaFileServer files = new MediaFileServer(Files.createTempDirectory("ar-files").toFile(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, files.url());
        try {
            Object tab = open("arAppId", "ar_app_box");
            until(() -> ARState.RENDERING.equals(field0(tab, "curState")));
            // the scene's script shares a file of the scene: the share panel offers the channels
            ((IJSSupport) field(tab, "renderPresenter")).callFromJS("startShare",
                    "{\"type\":\"VIDEO\",\"path\":\"model/box.json\",\"extra\":{\"title\":\"t\"}}", new JsContext(1L, 1L), (r, s, c) -> { });
            // Waits until a dialog exists and shows the channel label searched for.
            until(() -> ShadowDialog.getLatestDialog() != null
                    && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博") != null);
            // a video for Weibo is uploaded first; its link carries the server's signature of the cloud id
            File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ar.mp4");
            Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
            final String[] link = new String[1];
            ArVideoUploadDialog upload = new ArVideoUploadDialog(page.get(), video.getAbsolutePath(), "ar_app_box");
            // The prepared link is captured for the check below.
            upload.setOnVideoPreparedListener(url -> link[0] = url);
            upload.startUploadVideo();
            upload.show();
            // Passes only when the server has counted an upload and the dialog title shows the
            // success text.
            until(() -> files.uploads.get() > 0 && "视频上传成功".contentEquals(
                    ((TextView) upload.findViewById(com.alipay.mobile.scan.arplatform.R.id.title)).getText()));
            upload.findViewById(com.alipay.mobile.scan.arplatform.R.id.confirm).performClick();
            // The expected signature is recomputed here as HMAC-SHA256 of the cloud id, then
            // hex-encoded.
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec("ar-share-sign-key".getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal("08d6c05a21512a79a1dfeb9d2a8f262f".getBytes("UTF-8"))) {
                // Masking with 0xff turns each byte into 0..255, e.g. -1 → 255 → "ff", so every
                // byte gives exactly two lowercase hex digits.
                sign.append(String.format("%02x", b & 0xff));
            }
            // The link must carry id, s and arid in that order; the link itself is the failure
            // message.
            assertTrue(link[0], link[0].contains("id=08d6c05a21512a79a1dfeb9d2a8f262f&s=" + sign + "&arid=ar_app_box"));
        } finally {
            files.stop();
        }
    }

    private static View findText(View view, String text) {
        // Depth-first search for a TextView whose text equals the given string exactly; the first
        // match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when neither this view nor any descendant matches.
        return null;
    }

    @Test
    public void deviceWhiteListsAndTheAdBannerConfigure() throws Exception {
        // The JSON maps a level to a "|"-separated list of manufacturers; the list holding this
        // device's manufacturer selects level "5".
        DeviceConfigUtils.putConfigContent("AR_TEST_LIST", "{\"5\":\"other|" + DeviceConfigUtils.manufacturer + "\",\"0\":\"off\"}");
        DeviceConfig config = DeviceConfigUtils.getDeviceConfig("AR_TEST_LIST");
        assertEquals("5", config.level);
        DeviceConfigUtils.putConfigContent("AR_OTHER_LIST", "{\"5\":\"no-such-maker\",\"0\":\"off\"}");
        // When no list names the manufacturer, the test expects level "0".
        assertEquals("0", DeviceConfigUtils.getDeviceConfig("AR_OTHER_LIST").level);

        Object tab = open();
        // The banner config arrives after the page opens, so the wait is for the field to be set.
        until(() -> field0(tab, "fromADSArBannerConfig") != null);
        assertEquals("对准花朵试试", field(field(tab, "fromADSArBannerConfig"), "title"));
    }
}
