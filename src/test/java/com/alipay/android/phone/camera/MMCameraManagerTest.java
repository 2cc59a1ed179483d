/*
 * Opens a camera through CameraManagerFactory on Robolectric's ShadowCamera and checks the
 * manager's callbacks and preview frames. ShadowCamera is given one back camera with orientation
 * 90. open wires a frame callback, which keeps the last frame, and an error callback; both add to
 * calls alongside the open callbacks. waitFor polls until calls reaches a count, since the events
 * may arrive after the call that caused them. Frames are pushed by invokePreviewCallback on the
 * camera that open stored.
 */
package com.alipay.android.phone.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MMCameraManagerTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * volatile because the callbacks that set camera and frame may run off the test thread.
     */
    private volatile Camera camera;
    private volatile byte[] frame;

    /**
     * Waits up to 300 times 10 ms for calls to hold count entries; it returns either way, so the
     * assertions that follow catch any shortfall.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 300 && calls.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    private CameraManager2 open(int facing) throws InterruptedException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Only camera id 0, facing back, is registered, so asking for the front camera finds none.
        ShadowCamera.addCameraInfo(0, back);
        CameraManager2 manager = CameraManagerFactory.create(RuntimeEnvironment.getApplication(), (data, width, height) -> {
            frame = data;
            calls.add("frame " + width + "x" + height);
        });
        manager.setErrorCallback((code, args) -> calls.add(code));
        manager.openCamera(facing, new CameraManager2.CameraOpenCallback() {
            @Override
            public void onCameraOpen(Camera opened, int type) {
                camera = opened;
                calls.add("open");
            }

            @Override
            public void onParametersSetted(Camera opened, Camera.Parameters parameters) {
                calls.add("parameters");
            }

            @Override
            public void onCameraOpenError() {
                calls.add("openError");
            }
        });
        return manager;
    }

    @Test
    public void opensTheCameraAndFeedsItsFrames() throws Exception {
        // The cast relies on the factory returning an MMCameraManager here.
        MMCameraManager manager = (MMCameraManager) open(Camera.CameraInfo.CAMERA_FACING_BACK);
        waitFor(2);
        assertEquals("[open, parameters]", calls.toString());
        // The orientation comes from the registered CameraInfo: 90.
        assertEquals(90, manager.getCameraOrientation());

        manager.startPreview(new SurfaceTexture(0));
        assertTrue(manager.isCameraOpened());
        // NV21 takes 1.5 bytes per pixel: 1280 times 720 gives 921600 luma bytes plus 460800
        // chroma bytes, 1382400 in all; the callback is expected to report 1280x720.
        byte[] nv21 = new byte[1280 * 720 * 3 / 2];
        // A nonzero first byte lets assertArrayEquals tell this buffer apart from a fresh all-zero
        // array.
        nv21[0] = 7;
        shadowOf(camera).invokePreviewCallback(nv21);
        waitFor(3);
        assertEquals("frame 1280x720", calls.get(2));
        assertArrayEquals(nv21, frame);
        manager.cleanup(null);
    }

    @Test
    public void aMissingFrontCameraIsAnOpenError() throws Exception {
        open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        waitFor(2);
        // A missing front camera gives onCameraOpenError first and then the error callback's code
        // open_camera_error.
        assertEquals("[openError, open_camera_error]", calls.toString());
    }
}
