/*
 * A FrameLayout that hosts a camera preview from the video service, tracks its own size and camera
 * facing, and passes each preview frame to the registered recognition services.
 * startRecognitionService adds a Service entry keyed by the config's string form and asks
 * XMediaCoreService to start it. The frame listener then builds one XRequest per entry, and
 * asynchronous responses are routed to a callback by looking the entry up again by name.
 * stopRecognitionService stops the service and removes the entry, so later responses are logged
 * and dropped. start and stop reopen or release the camera using the facing kept in step by
 * switchCamera.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XCameraFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XPositionHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMediaCoreCameraView extends FrameLayout {
    private static final String TAG = "XMediaCoreCameraView";

    /**
     * Stays null when the video service is unavailable or view creation throws; every camera
     * method checks for null and then does nothing.
     */
    private SightCameraView mSightCameraView;
    /**
     * Written on each global layout and read by the position handlers when they are called, so
     * conversions use the latest size; zero until the first layout pass.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Iterated on the frame callback while start and stop add or remove entries; a
     * ConcurrentLinkedQueue iterator tolerates such changes without throwing
     * ConcurrentModificationException.
     */
    private Queue<Service> mServices = new ConcurrentLinkedQueue<>();
    /**
     * 1 means front and 0 means back; switchCamera flips it with 1 - value.
     */
    private int mCameraFacing = 0;
    private OnFrameAvailableListener mOnFrameAvailableListener;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class OnFrameAvailableListener {
        public void onFrameAvailable(Object frameData) {}
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class RecognitionCallback {
        public void onStarted(int code) {}
        public void onResult(int code, String result) {}
    }

    /**
     * No camera view is created here, so start, stop and switchCamera do nothing on an instance
     * built this way.
     */
    public XMediaCoreCameraView(Context context) {
        super(context);
    }

    /**
     * Field initializers run before this body, so mCameraFrameListener is already set when it is
     * passed to the camera view.
     */
    public XMediaCoreCameraView(Context context, CameraParams cameraParams) {
        super(context);

        MultimediaVideoService videoService = null;
        try {
            videoService = AppUtils.getService(MultimediaVideoService.class);
        } catch (Throwable t) {
            XLog.e(TAG, "get video service exp:", t);
        }

        if (videoService != null) {
            SightCameraView cameraView = null;
            try {
                XLog.i(TAG, "create camera view params:" + cameraParams);
                cameraView = videoService.createCameraView(context, context, cameraParams);
                cameraView.setCameraFrameListener(mCameraFrameListener);
                // The listener sits on the child but reads this view's size; the child fills this
                // view, so both sizes agree.
                cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mViewWidth = XMediaCoreCameraView.this.getWidth();
                        mViewHeight = XMediaCoreCameraView.this.getHeight();

                        XLog.i(TAG, "set view size:" + mViewWidth + "," + mViewHeight);
                    }
                });
                if (cameraParams != null) {
                    // Null params fall back to the back camera.
                    mCameraFacing = cameraParams.isDefaultCameraFront() ? 1 : 0;
                } else {
                    mCameraFacing = 0;
                }

                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(cameraView, layoutParams);
            } catch (Throwable t) {
                // The reference is dropped, so the view behaves as if no camera were available.
                XLog.e(TAG, "create camera view exp:", t);
                cameraView = null;
            }
            mSightCameraView = cameraView;
        }
    }

    public void setOnFrameAvailableListener(OnFrameAvailableListener onFrameAvailableListener) {
        mOnFrameAvailableListener = onFrameAvailableListener;
    }

    public SightCameraView getSightCameraView() {
        return mSightCameraView;
    }

    public void start() {
        XLog.i(TAG, "start");
        if (mSightCameraView != null) {
            // Reopens with the stored facing, so a restart after switchCamera keeps the switched
            // side.
            mSightCameraView.reopenCamera(mCameraFacing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }

    public void stop() {
        XLog.i(TAG, "stop");
        if (mSightCameraView != null) {
            mSightCameraView.releaseCamera();
        }
    }

    public Camera switchCamera() {
        // Toggles even without a camera view: 0 becomes 1 and 1 becomes 0.
        mCameraFacing = 1 - mCameraFacing;

        XLog.i(TAG, "switchCamera, facing:" + mCameraFacing);

        return mSightCameraView != null ? mSightCameraView.switchCamera() : null;
    }

    public Camera getCamera() {
        return mSightCameraView != null ? mSightCameraView.getCamera() : null;
    }

    /**
     * Synchronized with stopRecognitionService so that registering and removing entries cannot
     * interleave.
     */
    public synchronized void startRecognitionService(XServiceConfig config, final RecognitionCallback callback) {
        if (config == null) {
            XLog.e(TAG, "startRecognitionService failed. no config set.");
            if (callback != null) {
                callback.onStarted(1);
            }
            return;
        }

        // Entries are keyed by config.toString(); starting an already registered config replaces
        // its entry, so the new callback receives later events.
        Service oldService = findService(config.toString());
        if (oldService != null) {
            XLog.w(config, TAG, "service restarted");
            mServices.remove(oldService);
        }
        XLog.i(config, TAG, "startRecognitionService");
        // The entry stores config.clone(); the frame loop writes facing and rotation into that
        // stored object's options.
        final Service service = new Service(config.toString(), config.clone(), callback);
        mServices.add(service);
        XMediaCoreService.getInstance().startService(config, new XMediaCoreService.Callback() {
            @Override
            public void onServiceStarted(XServiceConfig config, int errorCode) {
                // Looks the entry up again by name: if it was stopped before starting finished,
                // the original callback still gets the code; otherwise the current entry's
                // callback gets it, which after a restart is the newer one.
                Service curService = findService(config.toString());
                if (curService == null) {
                    XLog.e(config, TAG, "startRecognitionService finished but no service found, errorCode:" + errorCode);
                    if (callback != null) {
                        callback.onStarted(errorCode);
                    }
                    return;
                } else {
                    XLog.d(config, TAG, "startRecognitionService finished errorCode:" + errorCode);
                }

                RecognitionCallback tmpCallback = curService.callback;
                if (tmpCallback != null) {
                    tmpCallback.onStarted(errorCode);
                }
            }
        });
    }

    public synchronized void stopRecognitionService(XServiceConfig config) {
        if (config == null) {
            XLog.e(TAG, "stopRecognitionService failed, no config set.");
            return;
        }

        // Only a config whose string form matches a registered entry can be stopped.
        Service service = findService(config.toString());
        if (service == null) {
            XLog.e(config, TAG, "stopRecognitionService failed, no service found");
            return;
        }
        XLog.i(config, TAG, "stopRecognitionService");

        // The service is stopped before its entry is removed, so a response arriving afterwards
        // finds no entry and is dropped.
        XMediaCoreService.getInstance().stopService(config);
        mServices.remove(service);
    }

    private SightCameraView.ICameraFrameListener mCameraFrameListener = new SightCameraView.ICameraFrameListener() {
        @Override
        public void onFrameData(Object frameData, int frameFormat, Bundle extraInfo) {
            if (mOnFrameAvailableListener != null) {
                mOnFrameAvailableListener.onFrameAvailable(frameData);
            }

            // frame data layout: {width, height, bytes, rotation}
            int frameWidth = (int) ((Object[])frameData)[0];
            // The casts assume frameData is an Object array of width, height, bytes and rotation;
            // any other shape throws here.
            int frameHeight = (int) ((Object[])frameData)[1];
            byte[] data = (byte[]) ((Object[])frameData)[2];
            int rotation = (int) ((Object[])frameData)[3];
            // Front frames get 180 degrees added modulo 360, for example 270 becomes 90 and 90
            // becomes 270.
            if (mCameraFacing == 1) {
                rotation = (rotation + 180) % 360;
            }

            // One frame object is shared by the requests of all services for this frame.
            XCameraFrame cameraFrame = XCameraFrame.obtain(data, frameWidth, frameHeight);
            for(Iterator<Service> iterator = mServices.iterator(); iterator.hasNext();) {
                Service service = iterator.next();
                if (service == null) {
                    XLog.e(TAG, "recognize failed, no service found");
                    continue;
                }

                // Entries of type commonPredict are not fed from the video stream.
                if (service.config.type.equals("commonPredict")) {
                    XLog.i(service.config, TAG, "skip predict in video stream");
                    continue;
                }

                XRequest request = new XRequest();
                request.setServiceConfig(service.config);
                // The handler reads mViewWidth and mViewHeight when a conversion runs, not when
                // the frame arrived, so a later layout change affects pending results.
                request.setPositionHandler(new XPositionHandler() {
                    @Override
                    public RectF frameRectToViewRect(RectF rectF, int frameWidth, int frameHeight, int rotation, boolean facingFront) {
                        return XPositionUtils.frameRectToViewRect(rectF, mViewWidth, mViewHeight, frameWidth, frameHeight, rotation, facingFront);
                    }

                    @Override
                    public RectF viewRectToFrameRect(RectF rectF, int frameWidth, int frameHeight, int rotation, boolean facingFront) {
                        return XPositionUtils.viewRectToFrameRect(rectF, mViewWidth, mViewHeight, frameWidth, frameHeight, rotation, facingFront);
                    }

                    @Override
                    public PointF framePointToViewPoint(PointF pointF, int frameWidth, int frameHeight, int rotation, boolean facingFront) {
                        return XPositionUtils.framePointToViewPoint(pointF, mViewWidth, mViewHeight, frameWidth, frameHeight, rotation, facingFront);
                    }

                    @Override
                    public PointF viewPointToFramePoint(PointF pointF, int frameWidth, int frameHeight, int rotation, boolean facingFront) {
                        return XPositionUtils.viewPointToFramePoint(pointF, mViewWidth, mViewHeight, frameWidth, frameHeight, rotation, facingFront);
                    }
                });
                request.setData(cameraFrame);
                // The options map is created once and its facing and rotation entries are
                // overwritten on every frame, then passed as the request's extra data.
                if (service.config.options == null) {
                    service.config.options = new HashMap<>();
                }
                service.config.options.put("facing", mCameraFacing);
                service.config.options.put("rotation", rotation);
                request.setExtraData(service.config.options);

                XMediaCoreService.getInstance().requestAsync(request, new XHandler() {
                    @Override
                    public void onResponse(XResponse response) {
                        int errorCode = response.getErrorCode();
                        // An empty string stands in when the response carries no XResult.
                        String result = response.getXResult() != null ? response.getXResult().toJSONString() : "";
                        XServiceConfig config = response.getServiceConfig();
                        // Routed by the config echoed in the response; a stopped service's results
                        // are logged and discarded.
                        Service tmpService = findService(config.toString());
                        if (tmpService == null) {
                            XLog.e(config, TAG, "recognize finished but service not found, result:" + result + " errorCode:" + errorCode);
                            return;
                        }

                        RecognitionCallback tmpCallback = tmpService.callback;
                        // Responses with error code 3 are not forwarded to the callback.
                        if (tmpCallback != null && errorCode != 3) {
                            tmpCallback.onResult(errorCode, result);
                        }
                    }
                });
            }
        }
    };

    /**
     * Linear scan that returns the first entry whose name matches, skipping null entries; returns
     * null when none matches.
     */
    private Service findService(String serviceName) {
        for(Iterator<Service> iterator = mServices.iterator(); iterator.hasNext();) {
            Service service = iterator.next();
            if (service != null && serviceName.equals(service.name)) {
                return service;
            }
        }

        return null;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    private static class Service {
        public String name;
        public XServiceConfig config;
        public RecognitionCallback callback;

        private Service(String name, XServiceConfig config, RecognitionCallback callback) {
            this.name = name;
            this.config = config;
            this.callback = callback;
        }
    }
}
