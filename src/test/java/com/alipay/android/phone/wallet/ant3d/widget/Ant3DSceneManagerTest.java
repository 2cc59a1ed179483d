/*
 * Tests the scene manager on an Ant3DView: par bundles loaded from a bad path and from a stream,
 * an empty bundle with a camera config, camera switches, a screenshot, stopping, and a refused
 * camera permission. Listener callbacks are recorded as strings in arrival order. waitFor polls
 * until a given number of callbacks has arrived.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.alipay.android.phone.pb.ParConfig;
import com.alipay.android.phone.track.TrackMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Ant3DSceneManagerTest {
    /**
     * Shared by the load listener and the switch listeners. Assertions read it by position or
     * compare the whole list's string form.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Records each load as "loaded <success> <task type>", and camera problems as fixed words.
     */
    private final Ant3DSceneManager.SceneLoaderListener loader = new Ant3DSceneManager.SceneLoaderListener() {
        @Override
        public void onLoadFinished(boolean success, int loadingTaskType) {
            calls.add("loaded " + success + " " + loadingTaskType);
        }

        @Override
        public void onCameraOpenFailed() {
            calls.add("cameraOpenFailed");
        }

        @Override
        public void onCameraPermissionDenied() {
            calls.add("permissionDenied");
        }
    };

    /**
     * Polls every 10 ms for up to 500 rounds (about five seconds), returning quietly on timeout.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    /** A view on an activity's window with its surface; the device has a back camera that the app may use. */
    private Ant3DView cameraViewOnASurface() throws InterruptedException {
        // A back camera goes in at id 0 and permission is granted. The 720x1280 view becomes the
        // content and the main looper is idled so pending UI work runs. A SurfaceTexture is then
        // attached and its available callback fired by hand at the same size. The view's surface
        // latch must open within 5 s.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Ant3DView view = new Ant3DView(activity, true, 720, 1280);
        activity.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextureView renderView = (TextureView) view.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(0);
        renderView.setSurfaceTexture(surface);
        renderView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 1280);
        assertTrue(view.getSurfaceCreateLatch().await(5, TimeUnit.SECONDS));
        return view;
    }

    /**
     * Records "switched <facing>" by reading the camera manager's facing when the callback runs,
     * so a switch to the front camera shows as "switched 1".
     */
    private Ant3DSceneManager.CameraSwitchListener switchRecorder(final Ant3DSceneManager manager) {
        return new Ant3DSceneManager.CameraSwitchListener() {
            @Override
            public void onSwitchSuccess() {
                calls.add("switched " + manager.getmCameraManager().getCameraFacing());
            }

            @Override
            public void onSwitchFailed() {
                calls.add("switchFailed");
            }

            @Override
            public void onParamError() {
                calls.add("paramError");
            }
        };
    }

    @Test
    public void loadsAParSceneWithTheCameraAndPlaysIt() throws Exception {
        Ant3DView view = cameraViewOnASurface();
        final Ant3DSceneManager manager = new Ant3DSceneManager(view, (Activity) view.getContext());
        // A missing path reports a failed load with task type 0. The stream load then reports
        // success with task type 0, plays, and carries trackMode "1".
        manager.loadBundle("/no/such/scene.par", "biz", "app", loader);
        waitFor(1);
        assertEquals("loaded false 0", calls.get(0));

        manager.loadBundle(Ant3DSceneManagerTest.class.getResourceAsStream("/ar3d/scene.par"), "biz", "app", true, loader);
        waitFor(2);
        assertEquals("loaded true 0", calls.get(1));
        assertTrue(view.isPlaying());
        assertEquals("1", manager.getParConfig().trackMode);
        // The track mode is set after loading, so it is polled for up to about one second before
        // being checked as TAG_SENSOR.
        for (int i = 0; i < 100 && view.getCurrentTrackMode() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(TrackMode.TAG_SENSOR, view.getCurrentTrackMode().mode);

        // The front camera is registered only now. switchCamera(2) is not a valid facing and
        // answers paramError, while the switch to front answers "switched 1"; these are the third
        // and fourth callbacks.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Ant3DSceneManager.CameraSwitchListener switched = switchRecorder(manager);
        manager.switchCamera(2, switched);
        manager.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, switched);
        waitFor(4);
        assertEquals("[paramError, switched 1]", calls.subList(2, 4).toString());

        final Bitmap[] shot = new Bitmap[1];
        // The width is asserted straight after screenShot with no wait, so the bitmap must be
        // delivered before the call returns. It matches the view's width of 720.
        view.screenShot(new Ant3DView.OnScreenshotListener() {
            @Override
            public void onFinish(Bitmap srcBitmap) {
                shot[0] = srcBitmap;
            }

            @Override
            public void onError(int errorCode) {
                calls.add("screenshot error " + errorCode);
            }
        });

        assertEquals(720, shot[0].getWidth());

        CountDownLatch stopped = new CountDownLatch(1);
        // stop reports completion through an (observable, data) callback. The latch waits up to 5
        // s for it, and the view must no longer be playing afterwards.
        view.stop((observable, data) -> stopped.countDown());
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertTrue(!view.isPlaying());
        manager.release();
    }

    @Test
    public void aSwitchToAMissingCameraFailsAndALaterSwitchWorks() throws Exception {
        Ant3DView view = cameraViewOnASurface();
        final Ant3DSceneManager manager = new Ant3DSceneManager(view, (Activity) view.getContext());
        // An empty bundle with the back camera enabled; its load is reported with task type 1.
        ParConfig config = new ParConfig();
        config.cameraEnable = true;
        config.cameraPosition = Camera.CameraInfo.CAMERA_FACING_BACK;
        manager.loadEmptyBundle(config, "biz", "app", loader);
        waitFor(1);
        assertEquals("[loaded true 1]", calls.toString());

        Ant3DSceneManager.CameraSwitchListener switched = switchRecorder(manager);
        // the device has no front camera: the switch fails and is answered
        manager.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, switched);
        waitFor(2);
        assertEquals("[loaded true 1, switchFailed]", calls.toString());

        // Once a front camera exists, the same switch succeeds, so an earlier failed switch does
        // not block a later one.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        manager.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, switched);
        waitFor(3);
        assertEquals("[loaded true 1, switchFailed, switched 1]", calls.toString());
        manager.release();
    }

    @Test
    public void asksForTheCameraAndHearsARefusal() throws Exception {
        // No permission is granted and no camera is registered, and the view's surface callback is
        // fired without putting the view on the activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ant3DView view = new Ant3DView(activity, true, 720, 1280);
        SurfaceTexture surface = new SurfaceTexture(0);
        ((TextureView) view.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 1280);
        Ant3DSceneManager manager = new Ant3DSceneManager(view, activity);
        manager.loadBundle(Ant3DSceneManagerTest.class.getResourceAsStream("/ar3d/scene.par"), "biz", "app", true, loader);
        // Loading asks the activity for camera permission, which is polled for up to three
        // seconds.
        for (int i = 0; i < 300 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            Thread.sleep(10);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The refusal is passed back with the request's own code. The only callback is
        // permissionDenied, with no load result.
        manager.onRequestPermissionResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("[permissionDenied]", calls.toString());
        manager.release();
    }
}
