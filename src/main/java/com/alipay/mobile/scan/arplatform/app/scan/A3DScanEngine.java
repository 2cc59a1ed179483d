/*
 * Runs per-frame recognition inside the BQC scan pipeline. Each camera YUV frame goes first to an
 * HMCodeEngineHelper decoder and, when that finds nothing, to the Falcon AR recognizer, and any
 * hit is handed to an OnFrameEventListener. start() reads the frame-skip and force-recognition
 * switches from config and resets the frame counter, so it must run before frames arrive for those
 * switches to take effect. Results reach callers only through the listener; both process overloads
 * return null, so no BQCScanResult is ever produced.
 */
package com.alipay.mobile.scan.arplatform.app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.ant.phone.falcon.ar.brain.FrameInfo;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;
import com.ant.phone.falcon.arplatform.FalconRecObjInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 识别服务入口类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class A3DScanEngine extends BQCScanEngine {
    public final static String                TAG = "ArScanEngine";
    private OnFrameEventListener       listener;
    /**
     * True makes recognition run on every second frame, false on every frame; it is re-read in
     * start().
     */
    private boolean                           isSkipFrame = true;
    /**
     * When true, recognition runs even while the listener reports that it is rendering.
     */
    private boolean                           isForceValid= false;
    /**
     * Recognition runs only while this counter is even.
     */
    private long                              frameCount = 0;
    private HMCodeEngineHelper mHMCodeEngineHelper;
    /**
     * Static switch shared with HMCodeEngineHelper, which sets it from config during its
     * background setup and reads it to decide on extra per-frame logging.
     */
    public static boolean isDebug_For_HM_CODE =false; //调试打开

    /**
     * Optional; when it is null, every recognizing frame goes straight to Falcon.
     */
    public void setHMCodeEngineHelper(HMCodeEngineHelper hmCodeEngineHelper) {
        mHMCodeEngineHelper = hmCodeEngineHelper;
    }

    /**
     * 设置AR识别&渲染事务的统一接口
     * @param listener
     */
    public void setOnFrameEventListener(OnFrameEventListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化回调
     * @param context
     * @param params
     * @return
     */
    @Override
    public boolean init(Context context, Map<String, Object> params) {
        // do nothing
        Logger.d(TAG, "setup()");
        return true;
    }

    /**
     * 开启事件回调
     */
    @Override
    public void start() {
        frameCount = 0;
        // Any config value other than "false" (ignoring case), including a missing one, keeps
        // skipping on; force-valid is on only for "true".
        isSkipFrame = !"false".equalsIgnoreCase(AlipayUtils.getConfig("AR_SCAN_SKIP_FRAME_CONFIG"));
        isForceValid = "true".equalsIgnoreCase(AlipayUtils.getConfig("AR_SCAN_SWITCH_FORCE_VALID"));

        Logger.d(TAG, "start() "+isSkipFrame+isForceValid);
    }

    /**
     * 销毁事件回调
     */
    @Override
    public void destroy() {
        Logger.d(TAG, "destroy()");
        // do nothing
    }
    /**
     * BQC中的回调
     * @param scanObj
     * @return
     */
    @Override
    public boolean onProcessFinish(BQCScanResult scanObj) {
        return false;
    }

    @Override
    public BQCScanResult process(Bitmap scanObj) {
        return null;
    }

    /**
     * 主识别逻辑
     * @param yuvData
     * @param camera
     * @param rect
     * @param size
     * @param rotation
     * @return
     */
    @Override
    public BQCScanResult process(byte[] yuvData, Camera camera, Rect rect, Camera.Size size, int rotation) {
        // Both are needed for the frame size and screen rectangle, so such a frame is dropped
        // before any listener call and without advancing frameCount.
        if (rect == null || size == null) {
            Logger.d(TAG, "rect or size is null");
            return null;
        }
        long beginTime = 0L;
        // Recognition is skipped while the listener is absent or busy rendering, unless
        // force-valid is set.
        boolean isNeedRecg = listener != null && !listener.isRendering();
        isNeedRecg = isNeedRecg || isForceValid; //强制识别

        FalconRecObjInfo targetRecRes = null;
        // With skipping on, frames counted 0, 1, 2, 3 recognize only on 0 and 2; with it off, the
        // counter is reset to 0 after each frame, so every frame qualifies.
        if (isNeedRecg && frameCount % 2 == 0) {
            DecodeResult decodeResult = null;
            if (mHMCodeEngineHelper != null) {
                decodeResult = mHMCodeEngineHelper.process(yuvData, size.width, size.height);
            }
            if (decodeResult == null) { //非码
                // The frame and the rect corners, in left, top, right, bottom order, go to the
                // shared Falcon recognizer.
                FrameInfo frameInfo = new FrameInfo();
                frameInfo.data = yuvData;
                frameInfo.width = size.width;
                frameInfo.height = size.height;

                int[] screenRect = {rect.left, rect.top, rect.right, rect.bottom};

                beginTime = System.currentTimeMillis();
                targetRecRes = FalconARKitRecManager.getInstance().recognizeFrame(frameInfo, screenRect);
                if (isDebug_For_HM_CODE) {
                    Logger.d(TAG, frameCount + "----------------------------------------Falcon " + (System.currentTimeMillis() - beginTime) + "ms  "
                            + (targetRecRes != null ? (targetRecRes.isSuccess + "_" + targetRecRes.objectName + "_" + targetRecRes.isUpLoad) : "null"));
                }
            } else { //码
                // A decoded code is wrapped as a successful, non-upload result whose serverInfo
                // holds the code type name and then the code string, so listeners get both kinds
                // through the same callbacks.
                targetRecRes = new FalconRecObjInfo();
                targetRecRes.objectName = "HMCODE_TYPE";
                targetRecRes.serverInfo = new ArrayList<>();
                targetRecRes.serverInfo.add(decodeResult.typeName);
                targetRecRes.serverInfo.add(decodeResult.strCode);
                targetRecRes.isUpLoad = false;
                targetRecRes.isSuccess = true;
                BuryPoint.reportHMCODEEvent("detect", decodeResult.strCode);
            }

        }

        // Only successful results trigger the recognized callback; a failed Falcon result can
        // still carry key points for the next check.
        if (targetRecRes != null && targetRecRes.isSuccess && listener != null) {
            listener.onARTargetRecognized(targetRecRes);
        }

        if (targetRecRes != null && targetRecRes.keyPoints != null && targetRecRes.keyPoints.length > 0 && listener != null) {
            listener.onKeyPointsDetected(targetRecRes);
        }

        // Raw frame data is forwarded on every valid frame, including frames where no recognition
        // ran.
        if (listener != null) {
            listener.onYuvData(yuvData, size.width, size.height);
        }
        // 处理完成后帧情况
        if (isSkipFrame) { //节奏控制
            frameCount++;
        } else { //全帧识别
            frameCount = 0;
        }
        return null;
    }

    @Override
    public void setResultCallback(EngineCallback engineCallback) {
        // do nothing now
    }

    /**
     * 该接口用来接收识别时产生的一些中间状态
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public static interface OnFrameEventListener {

        /**
         * 上传或者下载等交互是否已显示
         * @return
         */
        boolean isRendering();

        /**
         * 实时得到一些关键点或者边缘点的集合
         * @param falconRecObjInfo
         */
        void onKeyPointsDetected(FalconRecObjInfo falconRecObjInfo);

        /**
         * 实时得到YUV数据
         * @param yuvData
         * @param w
         * @param h
         */
        void onYuvData(byte[] yuvData, int w, int h);

        /**
         * 实时返回是否识别到目标；可用于收尾缓动和识别到物体效果
         * @param falconRecObjInfo
         */
        void onARTargetRecognized(FalconRecObjInfo falconRecObjInfo);
    }
}
