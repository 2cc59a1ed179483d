package com.alipay.android.phone.xreal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.alipay.android.phone.camera.MMCameraManager;
import com.alipay.android.phone.wallet.ant3d.component.H5ARSessionManager;
import com.alipay.android.phone.wallet.ant3d.component.ShadowH5ARSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XSessionTest {

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Camera openedCamera() throws Exception {
        for (int i = 0; i < 300; i++) {
            MMCameraManager manager = MMCameraManager.getInstance();
            Object capture = manager == null ? null : field(manager, "mCameraCapture");
            Camera camera = capture == null ? null : (Camera) field(capture, "camera");
            if (camera != null && shadowOf(camera).isPreviewing()) {
                return camera;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("camera not previewing");
    }

    @Test
    public void worldTrackingTurnsCameraFramesIntoFramesWithAnAnchor() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        H5ARSessionManager manager = H5ARSessionManager.getInstance();
        assertFalse(manager.startTracking("{\"vw\":720,\"vh\":1280}"));

        assertTrue(manager.createSession("worldTracking"));
        assertFalse(manager.startTracking("{\"vw\":720,"));
        assertTrue(manager.startTracking("{\"vw\":720,\"vh\":1280,\"cameraFacing\":0,\"vCameraDistance\":500}"));
        shadowOf(openedCamera()).invokePreviewCallback(new byte[1280 * 720 * 3 / 2]);

        for (int i = 0; i < 300 && ShadowH5ARSessionManager.frames.isEmpty(); i++) {
            Thread.sleep(10);
        }
        XFrame frame = ShadowH5ARSessionManager.frames.get(0);
        assertEquals(1280, frame.getCapturedImageWidth());
        assertEquals(0, frame.getVirtualCamera().trackingState);
        assertEquals(1, frame.getAnchorList().size());
        H5ARSessionManager.releaseInstance();
    }

    @Test
    public void anExclusiveTrackerRefusesASecond() throws Exception {
        XSession session = new XSession();
        session.startTracking(new XWorldTrackingConfig());
        session.startTracking(new XOrientationTrackingConfig());
        Field trackers = XSession.class.getDeclaredField("mTrackerMap");
        trackers.setAccessible(true);
        assertEquals("[" + new XWorldTrackingConfig().getConfigTypeValue() + "]", ((java.util.Map<?, ?>) trackers.get(session)).keySet().toString());
    }
}
