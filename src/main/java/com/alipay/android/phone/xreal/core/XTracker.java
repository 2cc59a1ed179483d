package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 各种tracker的基类
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public abstract class XTracker<T extends XTrackingConfig> implements XIHitTestable {

    /**
     * 异步跟踪需要的回调，回调的是跟踪的结果
     *
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface XTrackingAsnycProcessCallBack {

        /**
         * 将根据数据，算出来的跟踪结果回调给出来
         */
        public void onTrackingAsyncProcessed(XTracker tracker, XTrackingResult trackingResult);
    }

    /**
     * 根据相应的config，进行初始化
     */
    public abstract void initWithConfig(T config);

    /**
     * 获取到与该tracker所对应的config
     */
    public abstract XTrackingConfig getConfig();

    /**
     * 开始跟踪
     */
    public abstract void start();

    /**
     * 停止跟踪
     */
    public abstract void stop();

    /**
     * 把yuv数据拿过来计算跟踪的结果.
     * 返回null则表示不用合并结果
     * @param cameraDeviceParam 相机参数
     * @param trackingAsnycProcessCallBack 异步回调
     */
    public abstract XTrackingResult onReceiveCameraFrameData(byte[] yuvData, int yuvWidth,
                                                             int yuvHeight,
                                                             XCameraDeviceParam cameraDeviceParam,
                                                             XTrackingAsnycProcessCallBack trackingAsnycProcessCallBack);

    /**
     * session当帧更新时候的操作
     */
    public void onSessionFrameUpdated(byte[] data) {

    }

    /**
     * 当tracker停止的时候，该如何修改frame
     */
    public abstract void resetFrameOnStop(XFrame currentFrame);
}
