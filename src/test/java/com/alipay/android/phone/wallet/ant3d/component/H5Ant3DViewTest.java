package com.alipay.android.phone.wallet.ant3d.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.asiangameshz.run.EmbedStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5Ant3DViewTest {

    @After
    public void tearDown() {
        EmbedStep.reset();
        JsStep.reset();
    }

    private static JSONObject event(PageNode page, String name) {
        JSONObject found = null;
        for (JSONObject event : page.getRenderEvents()) {
            found = name.equals(event.getString("event")) ? event : found;
        }
        return found;
    }

    @Test
    public void anArElementOpensItsCameraAndAnswersItsCalls() throws Exception {
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PageNode page = JsStep.page(activity);
        assertNotNull(EmbedStep.create(page.getRender().getActivity(), "ar", "ar1"));

        EmbedStep.render("ar1", "{\"camera-position\":1}");
        for (int i = 0; i < 300 && event(page, "nbcomponent.ar.onLoad") == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(event(page, "nbcomponent.ar.ready"));
        assertNotNull(event(page, "nbcomponent.ar.onLoad"));
        assertEquals(1, EmbedStep.send("ar1", "getCameraPosition", "{}").answer().getIntValue("position"));

        assertEquals(2, EmbedStep.send("ar1", "switchCameraPosition", "{}").answer().getIntValue("error"));
        assertTrue(EmbedStep.send("ar1", "switchCameraPosition", "{\"position\":0}").answer().getBooleanValue("success"));
        assertEquals(0, EmbedStep.send("ar1", "getCameraPosition", "{}").answer().getIntValue("position"));
        assertEquals(0, ((H5Ant3DView) EmbedStep.view("ar1")).callFromJS("getTrackMode", ""));
    }
}
