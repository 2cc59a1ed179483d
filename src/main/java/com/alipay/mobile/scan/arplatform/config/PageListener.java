package com.alipay.mobile.scan.arplatform.config;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * A tab of the scan page, as the page drives it: the page creates the tab, calls setPageCallback
 * (before onTabIn: the tab takes the camera handler from it), then onTabIn with the launch params and
 * the container to build in, and passes on its lifecycle and camera events.
 */
public interface PageListener {

    void setPageCallback(PageCallback pageCallback);

    void onCreate();

    void onTabIn(String tabId, InitParams initParams, String oldTabId);

    void onTabOut(String tabId);

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void onParentAttachWindow();

    void onParentDetachWindow();

    void onPreviewShow();

    boolean interceptCameraPermission(boolean hasPermission);

    boolean interceptCameraOpen(boolean isCustomCamera);

    boolean isRendering();

    /** What the tab is given on entry: the page's params (with the Bundle "schemeParams") and its container. */
    class InitParams {
        public Bundle params;
        public ViewGroup parentContainer;
    }

    /** The page's scan camera, as the tab hears of it. */
    interface CameraCallback {
        void onScanCameraReady(Camera camera);

        void onStartOpenNewCamera();
    }

    /** What the page does for the tab. */
    interface PageCallback {
        Handler getCameraHandler();

        void setCameraCallback(CameraCallback cameraCallback);

        void closeCamera(Bundle params);

        void openCamera(Bundle params);

        void setTabSwitchEnable(boolean enable);

        void enableCameraOpenWatcher(boolean enable);

        void hideTitleBar();

        void showTitleBar();

        void hideBottomView();

        void showBottomView();

        void onCameraPreviewShow();

        void clearSceneId();

        void quitApp();
    }
}
