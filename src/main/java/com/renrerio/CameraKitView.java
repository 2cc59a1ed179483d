/*
 * Shows a live camera preview in a SurfaceView that fills the layout. The preview starts only once
 * the camera is open and the surface exists, whichever comes second: onResume starts it if the
 * surface is already ready, and surfaceCreated starts it if the camera is already open. camera and
 * surfaceReady are the state these callbacks share, and the listener hears of each open and close.
 */
package com.renrerio;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The camera's preview on the device's camera (android.hardware.Camera). onResume opens the camera of the facing
 * (0 back, 1 front) and shows its preview, onPause releases it; captureImage hands the taken JPEG to the callback.
 */
public class CameraKitView extends FrameLayout implements SurfaceHolder.Callback {

    public interface CameraListener {
        void onOpened();

        void onClosed();
    }

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * Starts with the back camera; setFacing changes this.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private CameraListener cameraListener;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume checks it so the camera is not
     * given a surface that does not exist yet.
     */
    private boolean surfaceReady;

    public CameraKitView(Context context) {
        this(context, null);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void onResume() {
        // A second onResume while the camera is open does nothing, so it is never opened twice.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera whose facing matches is opened. If none matches, camera stays null and
        // onResume returns without telling the listener.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
                break;
            }
        }
        if (camera == null) {
            return;
        }
        if (surfaceReady) {
            startPreview(surfaceView.getHolder());
        }
        if (cameraListener != null) {
            cameraListener.onOpened();
        }
    }

    public void onPause() {
        if (camera == null) {
            return;
        }
        // The preview is stopped before release; setting camera to null lets a later onResume open
        // a camera again.
        camera.stopPreview();
        camera.release();
        camera = null;
        if (cameraListener != null) {
            cameraListener.onClosed();
        }
    }

    /** Switches to the camera of that facing, reopening it when it is open. */
    public void setFacing(int facing) {
        this.facing = facing;
        if (camera != null) {
            // Reopening is a close followed by an open, so the listener hears onClosed and then
            // onOpened. With the camera closed, only the facing is stored for the next onResume.
            onPause();
            onResume();
        }
    }

    public void captureImage(ImageCallback callback) {
        if (camera != null) {
            // With no open camera the callback is never called; otherwise the JPEG bytes arrive
            // through the picture callback once the shot is taken.
            camera.takePicture(null, null, (jpeg, c) -> callback.onImage(this, jpeg));
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraKitView", "no preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open when the surface goes away; surfaceCreated restarts the preview on
        // the new surface.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
