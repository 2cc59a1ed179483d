/*
 * Scan screen that grabs one camera frame as soon as the camera opens and decodes it to a Bitmap.
 * The Bitmap goes to the scan engine on a background task. A recognised code is posted as
 * ScanCodeSuccessEvent on the default EventBus and the screen finishes. Otherwise a toast is shown
 * and the screen stays open. The camera view follows the activity lifecycle through onResume and
 * onPause.
 */
package com.zenvabex.asiangameshz.h5.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.renrerio.CameraKitView;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.event.ScanCodeSuccessEvent;
import com.zenvabex.asiangameshz.h5.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：相机打开后取一帧交给扫码引擎；识别到的码作为 ScanCodeSuccessEvent 发给主页面，然后关闭。
 */
public class QRScanActivity extends BaseCustomActivity {
    private CameraKitView camera;

    public QRScanActivity() {
        super(R.layout.act_qr_scan);
    }

    @Override
    protected void initialize() {
        camera = (CameraKitView) findViewById(R.id.camera);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }

    @Override
    protected void initViews() {
        // Only one image is captured each time the camera opens, so after a failed scan no new
        // frame is taken until onOpened fires again.
        camera.setCameraListener(new CameraKitView.CameraListener() {
            @Override
            public void onOpened() {
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and scan
                // treats that null as "not recognised".
                camera.captureImage((view, jpeg) -> scan(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));
            }

            @Override
            public void onClosed() {
            }
        });
    }

    private void scan(Bitmap bitmap) {
        TaskScheduleService taskService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // The engine lookup and decoding run on a parallel task off the UI thread; the outcome
        // returns through runOnUiThread because posting, finishing and toasts happen there.
        taskService.parallelExecute(() -> {
            MaScanEngineService scanService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MaScanEngineService.class.getName());
            // A null bitmap skips the engine and leaves the result null, which ends in the toast
            // branch.
            MaScanResult result = bitmap == null ? null : scanService.process(bitmap);
            runOnUiThread(() -> {
                if (result != null) {
                    EventBus.getDefault().post(new ScanCodeSuccessEvent(result.text));
                    finish();
                } else {
                    showToast("未识别到二维码");
                }
            });
        }, "qrScan");
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera.onResume();
    }

    @Override
    protected void onPause() {
        // The camera is paused before super.onPause, the reverse of onResume, where super runs
        // first.
        camera.onPause();
        super.onPause();
    }
}
