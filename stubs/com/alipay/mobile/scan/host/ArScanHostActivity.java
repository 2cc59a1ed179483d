// Stand-in for the scan page that hosts the AR tab (the scan bundle is not in the tree and is not rebuilt): an activity
// that creates the renderer, gives it the page callback before onTabIn, has a scan camera of its own (handed over to
// the tab when it asks), a title bar and a bottom view, and passes on its lifecycle. The intent's extras are the page
// params; their Bundle "schemeParams" holds the launch params. What the tab asks of the page is kept in EVENTS.
package com.alipay.mobile.scan.host;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.config.PageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArScanHostActivity extends BaseFragmentActivity implements PageListener.PageCallback {
    public static final String TAB_AR = "AR";
    public static final String TAB_MA = "MA";
    /** What the tab asked of the page, in order (drained by whoever reads it). */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private PageListener.CameraCallback cameraCallback;
    private Camera scanCamera;
    private PageListener tab;
    private FrameLayout container;
    private TextView titleBar;
    private LinearLayout bottomView;
    private boolean tabIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(this);
        titleBar.setText("扫一扫");
        root.addView(titleBar);
        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        bottomView = new LinearLayout(this);
        TextView maTab = new TextView(this);
        maTab.setText("扫码");
        bottomView.addView(maTab);
        TextView arTab = new TextView(this);
        arTab.setText("AR");
        bottomView.addView(arTab);
        root.addView(bottomView);
        setContentView(root);

        cameraThread = new HandlerThread("scan-camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

        tab = new A3DArRender();
        tab.setPageCallback(this);
        tab.onCreate();
        openScanCamera();
        PageListener.InitParams params = new PageListener.InitParams();
        params.params = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        params.parentContainer = container;
        tab.onTabIn(TAB_AR, params, TAB_MA);
        tabIn = true;
        tab.onParentAttachWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tab.onResume();
        tab.onPreviewShow();
    }

    @Override
    protected void onPause() {
        tab.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (tabIn) {
            tab.onTabOut(TAB_AR);
            tabIn = false;
        }
        tab.onParentDetachWindow();
        tab.onDestroy();
        releaseScanCamera();
        cameraThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!tab.onBackPressed()) {
            EVENTS.add("back: the page closes");
            finish();
        } else {
            EVENTS.add("back: taken by the tab");
        }
    }

    /** The tab, as the page holds it. */
    public PageListener getTab() {
        return tab;
    }

    private void openScanCamera() {
        if (scanCamera == null) {
            scanCamera = Camera.open(0);
        }
        if (cameraCallback != null) {
            cameraCallback.onScanCameraReady(scanCamera);
        }
    }

    private void releaseScanCamera() {
        if (scanCamera != null) {
            scanCamera.release();
            scanCamera = null;
        }
    }

    @Override
    public Handler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public void setCameraCallback(PageListener.CameraCallback callback) {
        cameraCallback = callback;
    }

    @Override
    public void closeCamera(Bundle params) {
        EVENTS.add("closeCamera");
        releaseScanCamera();
        if (cameraCallback != null) {
            cameraCallback.onStartOpenNewCamera();
        }
    }

    @Override
    public void openCamera(Bundle params) {
        EVENTS.add("openCamera");
        if (!isFinishing()) {
            openScanCamera();
        }
    }

    @Override
    public void setTabSwitchEnable(boolean enable) {
        EVENTS.add("setTabSwitchEnable " + enable);
    }

    @Override
    public void enableCameraOpenWatcher(boolean enable) {
        EVENTS.add("enableCameraOpenWatcher " + enable);
    }

    @Override
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraPreviewShow() {
        EVENTS.add("onCameraPreviewShow");
    }

    @Override
    public void clearSceneId() {
        EVENTS.add("clearSceneId");
    }

    @Override
    public void quitApp() {
        EVENTS.add("quitApp");
        finish();
    }
}
