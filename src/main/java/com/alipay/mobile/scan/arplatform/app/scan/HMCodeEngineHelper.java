/*
 * Loads a DSL decoder configuration into the MaDecode library and uses it to decode one code type
 * from camera frames. create() starts a background task that prefers a config file fetched by
 * cloud id and checked by MD5. It falls back to a bundled asset when no network config is given,
 * or, if the switch allows it, when the download fails; reloadConfig then re-initializes MaDecode
 * and registers the JSON. process() decodes a centered square of each frame and returns a result
 * only after registration succeeded, restart() has cleared the initial paused state, and destroy()
 * has not run. destroy() and reloadConfig() share one lock, and the destroy flag is checked both
 * before and after registration, so a late load cannot revive a destroyed instance.
 */
package com.alipay.mobile.scan.arplatform.app.scan;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArHMCodeConfig;
import com.alipay.mobile.scan.arplatform.config.ArHMCodeSwitch;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSource;
import okio.Okio;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class HMCodeEngineHelper {

    private static final String TAG = "HMCodeEngineHelper";
    private static final String HM_CODE_MODEL_v2 = "hm_code_encode_config_v2.json";
    /**
     * Written only by reloadConfig and destroy, both under the instance lock; read without locking
     * by process() on the frame thread, hence volatile.
     */
    public volatile boolean isInitSucceed = false;
    /**
     * Once set, it is never cleared, so every later load or decode call becomes a no-op.
     */
    private AtomicBoolean isDestroy = new AtomicBoolean(false);
    /**
     * Starts true, so process() returns null until restart() is called.
     */
    private volatile boolean isPause = true;
    private ArHMCodeSwitch mArHMCodeSwitch;

    /**
     * Decode region cached by buildDecodeRegion on first use.
     */
    private Rect mRect = null;

    /**
     * Running index used only in log lines.
     */
    private long count  =0;


    public HMCodeEngineHelper(ArHMCodeSwitch arHMCodeSwitch) {
        this.mArHMCodeSwitch = arHMCodeSwitch;
        this.isInitSucceed = false;
        mRect = null;
        isPause = true;
        isDestroy.set(false);
    }

    /**
     * Does nothing when the switch is absent or disabled, which leaves isInitSucceed false so that
     * process() always returns null.
     */
    public void create() {

        if (mArHMCodeSwitch != null && mArHMCodeSwitch.enable) {
            Logger.d(TAG, "create");
            BuryPoint.reportHMCODEEvent("init", null);
            // Loading runs off the caller's thread because it may read files, hash them and start
            // a download.
            ARTaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    A3DScanEngine.isDebug_For_HM_CODE = "true".equalsIgnoreCase(AlipayUtils.getConfig("HM_CODE_DEBUG_SWITCH"));
                    // False only when no usable network config exists or its base path is missing;
                    // in those cases the bundled asset is loaded instead.
                    boolean fromNet = fromNetwork();//网络优先
                    if (!fromNet) {
                        reloadConfigJsonFromAsset();
                    }
                }
            });
        }

    }

    /**
     * 从网络上加载，失败需要从资源加载
     *
     * @return
     */
    private boolean fromNetwork() {
        boolean success = false;

        final ArHMCodeConfig arHMCodeConfig = ArConfigManager.getInstance().AR_SCAN_HM_CODE_DECODER_CONFIG();

        if (arHMCodeConfig != null && !TextUtils.isEmpty(arHMCodeConfig.cloudId)
                && !TextUtils.isEmpty(arHMCodeConfig.md5)) {
            // Success here means a network config was found and a load or download was started,
            // not that it finished; later download failures reach the asset only through the
            // callbacks.
            success = true;
            String hmCodeBasePath = ARResourceCenter.getInstance().getHmCodeBasePath();
            // An empty base path returns false, so create() still falls back to the asset.
            if (TextUtils.isEmpty(hmCodeBasePath)) {
                Logger.e(TAG, "get hmCodeBasePath fail ");
                return false;
            }
            // The cached file is named by the cloud id inside the base path.
            final String hmFilePath = hmCodeBasePath + File.separator + arHMCodeConfig.cloudId;
            //如果存在
            if (new File(hmFilePath).exists()) {
                String realMd5 = Md5Utils.genFileMd5sum(new File(hmFilePath));
                Logger.d(TAG, "realMd5: " + realMd5 + "  expectMd5:" + arHMCodeConfig.md5);
                if (arHMCodeConfig.md5.equalsIgnoreCase(realMd5)) {//本地，如果md5的的值一致则不用下载，否则删除重新下载
                    reloadConfigJsonFromNet(hmFilePath);
                    BuryPoint.reportHMCODEEvent("md5", "success");
                } else {//本地文件不一致，重新下载
                    // A copy whose MD5 does not match is removed before downloading again to the
                    // same path.
                    FileUtil.deleteFile(new File(hmFilePath));
                    downloadModelFile(arHMCodeConfig, hmFilePath);
                    BuryPoint.reportHMCODEEvent("md5", "fail");
                }
            } else {//本地没有，去下载该资源
                downloadModelFile(arHMCodeConfig, hmFilePath);
            }

        }
        return success;
    }

    /**
     * The download is asynchronous and loading happens in the callbacks; the file is stored
     * without unzipping, and the expected MD5 is given to the request.
     */
    private void downloadModelFile(final ArHMCodeConfig arHMCodeConfig, final String savePath) {
        ARResDownloadReq req = new ARResDownloadReq.Builder()
                .cloudId(arHMCodeConfig.cloudId)
                .extractDir(savePath)
                .unzipOnDownload(false)
                .md5(arHMCodeConfig.md5)
                .callback(new ARResourceCenter.ARResourceCallback() {
                    public final void resourceDownloading(double process) {
                    }

                    // Loads from the path the resource center reports, whether the file was
                    // downloaded or served from cache.
                    public final void resourceReady(String savePath, boolean fromCache) {
                        Logger.d(TAG, "Finished downloading " + savePath);
                        reloadConfigJsonFromNet(savePath);//下载好后，需在重新加载
                        BuryPoint.reportHMCODEEvent("download", "success");
                    }

                    public final void resourceTimeout() {
                        // Falling back to the asset after a failed download depends on
                        // afterErrorLoadLocal; without it, the decoder stays unregistered and
                        // process() keeps returning null.
                        boolean loadLocal = mArHMCodeSwitch != null && mArHMCodeSwitch.afterErrorLoadLocal;
                        Logger.e(TAG, "Failed  download resourceTimeout " + loadLocal);
                        BuryPoint.reportHMCODEEvent("download", "timeout");
                        if (loadLocal) {
                            reloadConfigJsonFromAsset();
                        }
                    }

                    public final void resourceFailure(String resName, String errCode, Object... errParams) {
                        boolean loadLocal = mArHMCodeSwitch != null && mArHMCodeSwitch.afterErrorLoadLocal;
                        Logger.e(TAG, "Failed download file: " + resName + ", md5:" + arHMCodeConfig.md5 + ", errCode: " + errCode + " " + loadLocal);
                        BuryPoint.reportHMCODEEvent("download", "fail");
                        if (loadLocal) {//下载失败了，就用assets里面的
                            reloadConfigJsonFromAsset();
                        }
                    }
                }).build();
        ARResourceCenter.getInstance().startDownload(req);
    }



    /**
     * Reads the bundled JSON as UTF-8; any read failure leaves content null, which reloadConfig
     * ignores.
     */
    private void reloadConfigJsonFromAsset() {
        Logger.d(TAG, "reloadConfigJsonFromAsset " + isDestroy.get());
        if (!isDestroy.get()) {
            String content = null;
            try {
                Context context = AlipayApplication.getInstance().getApplicationContext();
                try (BufferedSource source = Okio.buffer(Okio.source(context.getAssets().open(HM_CODE_MODEL_v2)))) {
                    content = source.readUtf8();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "reloadConfigJsonFromAsset", e);
            }
            reloadConfig(content);
        }
    }

    /**
     * Same as the asset path, but reads the downloaded file given by the caller.
     */
    private void reloadConfigJsonFromNet(String netPath) {
        Logger.d(TAG, "reloadConfigJsonFromNet " + isDestroy.get());
        if (!isDestroy.get()) {
            String content = null;
            try {
                try (BufferedSource source = Okio.buffer(Okio.source(new File(netPath)))) {
                    content = source.readUtf8();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "reloadConfigJsonFromNet", e);
            }
            reloadConfig(content);
        }
    }

    /**
     * Synchronized with the block in destroy(), so a registration and a teardown of MaDecode never
     * interleave.
     */
    private synchronized void reloadConfig(String jsonData) {
        if (TextUtils.isEmpty(jsonData) || isDestroy.get()) {
            Logger.d(TAG, "reloadConfig isEmpty  or isDestroy:" + isDestroy.get());
            return;
        }
        /**
         * 编码反注册
         */
        MaDecode.UnRegistDSLReaderJ(0);

        // Re-initializes the decoder and sets the DSL reader parameter before the binarizer order
        // and the JSON are applied.
        MaDecode.decodeInit();
        MaDecode.setReaderParams("kDSLCode", "0::1");

        // A custom binarizer order is applied only when the switch supplies a non-empty one.
        if (mArHMCodeSwitch != null && mArHMCodeSwitch.binarizerOrder != null && mArHMCodeSwitch.binarizerOrder.length > 0) {
            MaDecode.setBinarizerOrder(mArHMCodeSwitch.binarizerOrder);
        }

        // A positive return counts as a successful registration.
        long iResult = MaDecode.RegistDSLReaderJ(jsonData);
        // Only the first 40 characters of the JSON are logged; shorter strings are logged whole.
        Logger.d(TAG, iResult + " result dsl reader " + jsonData.substring(0, Math.min(40, jsonData.length())) + "..." + isDestroy.get());
        // destroy() may set the flag during registration but cannot enter its lock until this
        // method returns; checking again keeps isInitSucceed false in that case.
        if (isDestroy.get()) {
            isInitSucceed = false; //重新创建的.与父亲线程操作同步
        } else if (iResult > 0) {//是否注册成功
            isInitSucceed = true; //重新创建的.与父亲线程操作同步
            BuryPoint.reportHMCODEEvent("register", "success");
        } else {
            isInitSucceed = false;
            BuryPoint.reportHMCODEEvent("register", "fail");
        }

    }

    public void destroy() {
        // The flag is set before the lock is taken, so a reloadConfig already holding the lock
        // sees it at its final check, and any later load returns at its first check.
        isDestroy.set(true); //不能改isPause状态销毁和重新加载配置顺序不可换
        // The reported outcome reflects whether a config was registered when destruction began.
        if (isInitSucceed){
            BuryPoint.reportHMCODEEvent("destroy", "success");
        }else {
            BuryPoint.reportHMCODEEvent("destroy", "fail");
        }
        Logger.d(TAG, "destroy " + isInitSucceed);
        // Clears readiness and tears down MaDecode under the same lock that reloadConfig uses.
        synchronized (this) {
            isInitSucceed = false;
            MaDecode.UnRegistDSLReaderJ(0);
            MaDecode.decodeUnInit();
        }
    }

    public void stop() {
        // Pausing only stops process() from decoding; the registered config is kept.
        isPause = true;
        Logger.d(TAG, "stop " + isInitSucceed);
    }


    public void restart() {
        isPause = false;
        Logger.d(TAG, "restart " + isInitSucceed);
    }

    public DecodeResult process(byte[] yuvData, int width, int height) {
        // Returns null while not ready, paused or destroyed, and also when the decoder finds
        // nothing valid.
        if (!isInitSucceed || isPause || isDestroy.get()) {
            return null;
        }
        long startTime=  System.currentTimeMillis();
        DecodeResult[] decodeResults = decode(yuvData, width, height, buildDecodeRegion(width, height), DecodeType.HMCODE);
        DecodeResult decodeResult =null;
        // Only the first result is used.
        if (decodeResults != null && decodeResults.length != 0 && decodeResults[0] != null) {//正确返回
            decodeResult = decodeResults[0];
            Logger.d(TAG, ((count++) + " "+(System.currentTimeMillis()-startTime)+"ms_") + decodeResults[0].type + "_" + decodeResults[0].typeName + "_" + decodeResults[0].strCode);

            // A result that lacks a type name or code, or whose code is the literal text "null" in
            // any letter case, is discarded.
            if (TextUtils.isEmpty(decodeResult.typeName) || TextUtils.isEmpty(decodeResult.strCode) ||
                    "null".equalsIgnoreCase(decodeResult.strCode)) {//不合法展示
                decodeResult = null;
            }
        }else {
            // Failed decodes are logged only in debug mode.
            if(A3DScanEngine.isDebug_For_HM_CODE) {
                Logger.d(TAG, ((count++) + " "+(System.currentTimeMillis()-startTime)+"ms_") + "null");
            }
        }
        return decodeResult;
    }

    private static DecodeResult[] decode(byte[] data, int width, int height, Rect rect, DecodeType... codeTypes) {
        // Combines the requested types into one bit mask by OR-ing their code values; the width is
        // passed again as the fourth argument.
        int codeType = 0;
        for (int i = 0; i < codeTypes.length; i++) {
            codeType |= codeTypes[i].getCodeType();
        }
        // 解码
        return MaDecode.codeDecode(data, width, height, width, rect, codeType, "", null, 1);
    }

    /**
     * 定义识别
     *
     * @param w
     * @param h
     * @return
     */
    private Rect buildDecodeRegion(int w, int h) {
        // The first region built is reused for all later calls, whatever size they pass.
        if (mRect != null) {
            return mRect;//取缓存值
        }

        float rectRatio;
        if (mArHMCodeSwitch != null) {
            rectRatio = mArHMCodeSwitch.rectRatio;
        } else {
            // Without a switch, no region is returned and nothing is cached, so this path is taken
            // again on each frame.
            return null;
        }
        // Ratios below 0.05 also return null without caching.
        if (rectRatio < 0.05) {//对于码来说太小了，等于没有相当于全图识别
            return null;
        }

        int rectSize;
        // The square side is the ratio times the shorter frame side; for example, 1280x720 with
        // ratio 0.5 gives 360.
        rectSize = (int) (Math.min(w, h) * rectRatio);//根据视频宽高定义中间区域识别

        int top, left, height, width;

        // Continuing the example, top = (720 - 360) / 2 = 180, so height is 360; a ratio of 1 or
        // more makes top zero or negative, and the full height is used.
        top = (h - rectSize) / 2;
        if (top > 0) {//去除负数的异常状态
            height = rectSize;
        } else {
            top = 0;
            height = h;
        }

        // Likewise, left = (1280 - 360) / 2 = 460 and width is 360.
        left = (w - rectSize) / 2;
        if (left > 0) {//去除负数的异常状态
            width = rectSize;
        } else {
            left = 0;
            width = w;
        }

        // The computed width and height are passed as the third and fourth Rect arguments.
        mRect = new Rect(left, top, width, height);
        Logger.d(TAG, "buildDecodeRegion  " + rectRatio + "_" + w + "_" + h + "_" + mRect);
        return mRect;
    }



}
