/*
 * Exercises the ar element's view and its plugin through page and embed helpers. Tests create an
 * element, render attributes into it, send calls and read the answers, and pass bridge events to
 * the plugin. Cameras are registered through ShadowCamera and camera permission is granted before
 * an element opens one. Many results arrive asynchronously, so tests poll with short sleeps or
 * repeated sends. tearDown resets the EmbedStep and JsStep helpers after each test.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;
import android.view.TextureView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5Ant3DViewTest {

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the helpers' state is reset before the
        // next test either way.
        EmbedStep.reset();
        JsStep.reset();
    }

    /**
     * Scans every render event on the page and keeps the last one whose event field equals name;
     * it returns null when none match.
     */
    private static JSONObject event(PageNode page, String name) {
        JSONObject found = null;
        for (JSONObject event : page.getRenderEvents()) {
            found = name.equals(event.getString("event")) ? event : found;
        }
        return found;
    }

    /** Renders the test scene bundle in the element and answers its camera position once it has loaded. */
    private static JSONObject loadScene(String element) {
        byte[] path = H5Ant3DViewTest.class.getResource("/ar3d/scene.par").getPath().getBytes();
        EmbedStep.render(element, "{\"src\":\"https://resource/"
                + Base64.encodeToString(path, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".par\"}");
        // a call made while the scene loads gets no answer
        JSONObject camera = null;
        // Up to 30 sends are tried. If none is answered, null is returned and the caller's next
        // dereference fails.
        for (int i = 0; i < 30 && camera == null; i++) {
            camera = EmbedStep.send(element, "getCameraPosition", "{}").answer();
        }
        return camera;
    }

    /**
     * Bridge context that appends each sent result to answers in arrival order, returns add's
     * result as the send status, and exposes the given activity.
     */
    private static H5BridgeContext bridge(final Activity activity, final List<JSONObject> answers) {
        return new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                return answers.add(result);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    @Test
    public void theScenesCallsSnapshotAndRecord() throws Exception {
        // Sets config.ar_reuse_render_surfacetexture to "1" in the framework's private
        // registration Properties and reloads ConfigReader, so the view created below is built
        // with it. The finally block removes the key and reloads again, so later tests see the
        // config without it.
        MicroApplicationContext framework = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Field registration = MicroApplicationContext.class.getDeclaredField("registration");
        registration.setAccessible(true);
        ((Properties) registration.get(framework)).setProperty("config.ar_reuse_render_surfacetexture", "1");
        ConfigReader.load();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PageNode page = JsStep.page(activity);
            // The element is created as type "ar" with id "ar2". Its private mAnt3DView is then
            // read to reach the TextureView whose width sets the expected snapshot width.
            H5Ant3DView view = (H5Ant3DView) EmbedStep.create(page.getRender().getActivity(), "ar", "ar2");
            Field field = H5Ant3DView.class.getDeclaredField("mAnt3DView");
            field.setAccessible(true);
            TextureView surfaceView = (TextureView) ((Ant3DView) field.get(view)).getChildAt(0);

            final List<String> answers = new CopyOnWriteArrayList<>();
            // The callback records only the source string of each answer.
            ICallBackToJS callback = (result, source, sender) -> answers.add(source);
            // pngScale 0.5 halves the width: a 720-wide surface should give a 360-wide PNG, as
            // checked at the end.
            view.callFromJS("snapShot", "{\"option\":{\"needBase64\":true,\"format\":\"png\",\"pngScale\":0.5}}", new JsContext(1, 0), callback);
            view.callFromJS("startRecording", "{\"option\":{\"audioRecording\":false}}", new JsContext(2, 0), callback);
            // The two-argument callFromJS returns its result directly. stopRecording issued right
            // after startRecording returns 0, and the recording's own answer later arrives as
            // {"status":false}.
            assertEquals(0, view.callFromJS("stopRecording", ""));
            // Waits up to about three seconds for both answers. The order of the snapshot and
            // recording answers is not fixed, so the snapshot is picked out by the presence of
            // base64.
            for (int i = 0; i < 300 && answers.size() < 2; i++) {
                Thread.sleep(10);
            }
            assertTrue(answers.contains("{\"status\":false}"));
            JSONObject shot = JSON.parseObject(answers.get(answers.get(0).contains("base64") ? 0 : 1));
            assertTrue(shot.getBooleanValue("status"));
            assertTrue(shot.getString("path").startsWith("https://resource/"));
            byte[] png = Base64.decode(shot.getString("base64"), Base64.DEFAULT);
            assertEquals(surfaceView.getWidth() / 2, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        } finally {
            ((Properties) registration.get(framework)).remove("config.ar_reuse_render_surfacetexture");
            ConfigReader.load();
        }
    }

    @Test
    public void anArElementOpensItsCameraAndAnswersItsCalls() throws Exception {
        // Registers camera ids 0 and 1 with facing 0 and 1, so both positions can be opened.
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PageNode page = JsStep.page(activity);
        assertNotNull(EmbedStep.create(page.getRender().getActivity(), "ar", "ar1"));

        // camera-position 1 asks for the front camera. The loop waits up to three seconds for
        // onLoad, and ready must also have been emitted by then.
        EmbedStep.render("ar1", "{\"camera-position\":1}");
        for (int i = 0; i < 300 && event(page, "nbcomponent.ar.onLoad") == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(event(page, "nbcomponent.ar.ready"));
        assertNotNull(event(page, "nbcomponent.ar.onLoad"));
        assertEquals(1, EmbedStep.send("ar1", "getCameraPosition", "{}").answer().getIntValue("position"));

        // switchCameraPosition without a position answers error 2. With position 0 it succeeds,
        // and getCameraPosition then reports 0.
        assertEquals(2, EmbedStep.send("ar1", "switchCameraPosition", "{}").answer().getIntValue("error"));
        assertTrue(EmbedStep.send("ar1", "switchCameraPosition", "{\"position\":0}").answer().getBooleanValue("success"));
        assertEquals(0, EmbedStep.send("ar1", "getCameraPosition", "{}").answer().getIntValue("position"));
        assertEquals(0, ((H5Ant3DView) EmbedStep.view("ar1")).callFromJS("getTrackMode", ""));

        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        H5BridgeContext bridge = bridge(activity, answers);
        // Answers arrive in call order: getTrackMode answers trackMode 0, and translateScene
        // answers error 2.
        H5Ant3DPlugin plugin = new H5Ant3DPlugin();
        plugin.handleEvent(new H5Event("getTrackMode", new JSONObject(), null), bridge);
        plugin.handleEvent(new H5Event("translateScene", JSON.parseObject("{\"x\":0.1,\"y\":0}"), null), bridge);
        assertEquals(0, answers.get(0).getIntValue("trackMode"));
        assertEquals(2, answers.get(1).getIntValue("error"));

        // the guide plane's scale and node are answered too
        plugin.handleEvent(new H5Event("setGuidePlaneScale", JSON.parseObject("{\"scale\":2}"), null), bridge);
        plugin.handleEvent(new H5Event("bindGuidePlaneNodeId", JSON.parseObject("{\"nodeId\":\"box\"}"), null), bridge);
        // One answer per handleEvent call, so four in all; the guide-plane calls are the third and
        // fourth.
        assertEquals(4, answers.size());
        assertTrue(answers.get(2).getBooleanValue("success"));
        assertTrue(answers.get(3).getBooleanValue("success"));
    }

    @Test
    public void aParSceneLoadsInAnArElementAndItsNodesAnswer() throws Exception {
        // A single camera with a default CameraInfo (facing 0), so the loaded scene reports
        // position 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EmbedStep.create(JsStep.page(activity).getRender().getActivity(), "ar", "ar3");
        assertEquals(0, loadScene("ar3").getIntValue("position"));

        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        // Node "box" of the loaded scene is asked for its position. The answer is compared as one
        // serialized string, so key order and number format are part of the expectation.
        new H5Ant3DPlugin().handleEvent(new H5Event("getNodePosition", JSON.parseObject("{\"nodeId\":\"box\"}"), null),
                bridge(activity, answers));
        assertEquals("{\"success\":true,\"x\":0.0,\"y\":0.0,\"z\":0.0}", answers.get(0).toJSONString());
    }

    @Test
    public void aSceneLoadsAgainWhenItsElementIsAttachedAgain() throws Exception {
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        H5Ant3DView view = (H5Ant3DView) EmbedStep.create(JsStep.page(activity).getRender().getActivity(), "ar", "ar4");
        // the scene loads, then the element is detached and attached again
        loadScene("ar4");
        // Detaching and reattaching reloads the scene, so the front-camera switch below is resent
        // up to 30 times until an answer comes back.
        view.onDetachedToWebView();
        view.onAttachedToWebView();
        JSONObject switched = null;
        for (int i = 0; i < 30 && switched == null; i++) {
            switched = EmbedStep.send("ar4", "switchCameraPosition", "{\"position\":1}").answer();
        }
        assertTrue(switched.getBooleanValue("success"));
    }
}
