/*
 * Tests AR sessions built by H5ARSessionManager: world, marker and orientation tracking turn
 * camera preview frames into XFrames. ShadowH5ARSessionManager collects those frames and tracking
 * events. A frame is pushed by invoking the preview callback of the camera that MMCameraManager
 * opened, which is found by reflection. Waits poll in 10 ms steps for up to about three seconds.
 * One test also checks that an XSession keeps only its first tracker.
 */
package com.alipay.android.phone.xreal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alipay.android.phone.camera.MMCameraManager;
import com.alipay.android.phone.wallet.ant3d.component.H5ARSessionManager;
import com.alipay.android.phone.wallet.ant3d.component.ShadowH5ARSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Uses getDeclaredField on the owner's runtime class, so it finds only fields declared by that
     * class itself, private ones included, and not those of superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The manager, its capture and its camera may each still be null while the session opens the
     * camera on another thread, so each level is checked. The camera is returned once it is
     * previewing, and an AssertionError is thrown after 300 tries.
     */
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
        awaitCameraReleased();
        H5ARSessionManager manager = H5ARSessionManager.getInstance();
        // startTracking fails before any session exists and fails on malformed JSON. Once the
        // session exists, a full config is accepted.
        assertFalse(manager.startTracking("{\"vw\":720,\"vh\":1280}"));

        assertTrue(manager.createSession("worldTracking"));
        assertFalse(manager.startTracking("{\"vw\":720,"));
        assertTrue(manager.startTracking("{\"vw\":720,\"vh\":1280,\"cameraFacing\":0,\"vCameraDistance\":500}"));
        // 1280*720*3/2 = 1382400 zero bytes make one preview frame. The resulting XFrame reports a
        // captured width of 1280, trackingState 0 and one anchor.
        XFrame frame = lastFrameAfter(new byte[1280 * 720 * 3 / 2]);
        assertEquals(1280, frame.getCapturedImageWidth());
        assertEquals(0, frame.getVirtualCamera().trackingState);
        assertEquals(1, frame.getAnchorList().size());
        // Releasing the instance lets the next test's awaitCameraReleased see the camera manager
        // cleared.
        H5ARSessionManager.releaseInstance();
    }

    /** A released session's camera manager clears its instance on its own thread, after the release. */
    private static void awaitCameraReleased() throws InterruptedException {
        for (int i = 0; i < 300 && MMCameraManager.getInstance() != null; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Counts the frames, pushes one preview buffer, and waits until the list grows. It returns the
     * last frame, which is still the earlier one if none arrived in time, and throws if the list
     * is empty.
     */
    private static XFrame lastFrameAfter(byte[] nv21) throws Exception {
        int before = ShadowH5ARSessionManager.frames.size();
        shadowOf(openedCamera()).invokePreviewCallback(nv21);
        for (int i = 0; i < 300 && ShadowH5ARSessionManager.frames.size() == before; i++) {
            Thread.sleep(10);
        }
        return ShadowH5ARSessionManager.frames.get(ShadowH5ARSessionManager.frames.size() - 1);
    }

    @Test
    public void markerAndOrientationTrackingMoveTheCamera() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // A 32x32 white PNG serves as the marker image, and an all-0xff NV21 frame serves as a
        // bright camera frame.
        Bitmap white = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        File marker = folder.newFile("marker.png");
        try (FileOutputStream out = new FileOutputStream(marker)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] whiteFrame = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(whiteFrame, (byte) 0xff);

        awaitCameraReleased();
        H5ARSessionManager manager = H5ARSessionManager.getInstance();
        assertTrue(manager.createSession("markerTracking"));
        // With a marker listed, the recognition init event must already be recorded when
        // startTracking returns.
        assertTrue(manager.startTracking("{\"vw\":720,\"vh\":1280,\"markers\":[\"" + marker + "\"]}"));
        assertTrue(ShadowH5ARSessionManager.events.contains("imageRecognitionInitSuccess "));
        // An all-zero frame gives trackingState 1. After one white frame has been pushed, the next
        // white frame gives trackingState 0.
        assertEquals(1, lastFrameAfter(new byte[whiteFrame.length]).getVirtualCamera().trackingState);
        lastFrameAfter(whiteFrame);
        assertEquals(0, lastFrameAfter(whiteFrame).getVirtualCamera().trackingState);

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor is added before the orientation session is created.
        // awaitCameraReleased follows createSession because the previous session's camera manager
        // clears itself after release.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        assertTrue(manager.createSession("orientationTracking"));
        awaitCameraReleased();
        assertTrue(manager.startTracking("{\"vw\":720,\"vh\":1280}"));
        // Before any sensor events the state is 1. Four rotation events with x of 0, 0.1, 0.2 and
        // 0.3 and timestamps 0 to 3 bring it to 0.
        assertEquals(1, lastFrameAfter(whiteFrame).getVirtualCamera().trackingState);
        for (int i = 0; i < 4; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[] {0.1f * i, 0, 0, 1}).setTimestamp(i).build());
        }
        assertEquals(0, lastFrameAfter(whiteFrame).getVirtualCamera().trackingState);
        H5ARSessionManager.releaseInstance();
    }

    @Test
    public void anExclusiveTrackerRefusesASecond() throws Exception {
        // World tracking starts first, so the orientation tracker started second is not added to
        // the session.
        XSession session = new XSession();
        session.startTracking(new XWorldTrackingConfig());
        session.startTracking(new XOrientationTrackingConfig());
        Field trackers = XSession.class.getDeclaredField("mTrackerMap");
        trackers.setAccessible(true);
        // The tracker map's key set must contain only the world config's type, written in list
        // form as "[type]".
        assertEquals("[" + new XWorldTrackingConfig().getConfigTypeValue() + "]", ((java.util.Map<?, ?>) trackers.get(session)).keySet().toString());
    }
}
