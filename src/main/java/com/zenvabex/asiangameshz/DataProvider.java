/*
 * Receives scan and camera callbacks, logs each one to standard output, and turns four of them
 * into events on the default EventBus: scan success, camera capture, camera release and page-name
 * change. The QR code, bar code and picture callbacks only log.
 */
package com.zenvabex.asiangameshz;

import com.zenvabex.asiangameshz.event.CameraAuthorizationCaptureEvent;
import com.zenvabex.asiangameshz.event.CameraAuthorizationReleaseEvent;
import com.zenvabex.asiangameshz.event.ChangePageEvent;
import com.zenvabex.asiangameshz.event.ScanCodeSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class DataProvider {

    /**
     * Subscribers receive the raw scan string unchanged inside ScanCodeSuccessEvent.
     */
    public void getScaneCodeSucceed(String param) {
        System.out.println("getScaneCodeSucceed: " + param);
        EventBus.getDefault().post(new ScanCodeSuccessEvent(param));
    }

    public void getQRCodeSucceed(String param) {
        System.out.println("getQRCodeSucceed: " + param);
    }

    /**
     * Logs only the method name; the bar code string is not printed or posted.
     */
    public void getBarCodeSucceed(String param) {
        System.out.println("getBarCodeSucceed");
    }

    public void getCameraAuthorizationCapture() {
        System.out.println("getCameraAuthorizationCapture");
        EventBus.getDefault().post(new CameraAuthorizationCaptureEvent());
    }

    public void getOnCameraAuthorizationRelease() {
        System.out.println("getOnCameraAuthorizationRelease");
        EventBus.getDefault().post(new CameraAuthorizationReleaseEvent());
    }

    public void getOnShowPageName(String param) {
        System.out.println("getOnShowPageName: " + param);
        EventBus.getDefault().post(new ChangePageEvent(param));
    }

    public void getQRcodePictureEvent() {
        System.out.println("getQRcodePictureEvent");
    }

}
