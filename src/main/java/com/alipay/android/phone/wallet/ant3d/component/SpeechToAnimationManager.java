/*
 * Runs a speech-to-animation media service: it starts the service with a model file, asks it to
 * turn audio files into mouth animation, and plays the matching audio. start is asynchronous and
 * reports through EngineReadyCallback; ready turns true only after a successful start that was not
 * cancelled. run sends an audio path plus a status or a mode to the service and hands the result
 * to native generateAnimation. On success it stores the path, which onAnimationBegin then plays on
 * a shared AudioPlayer. mute, volume, onPause and onResume act on that player, and stop or release
 * tear down both service and player.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.media.player.AudioPlayer;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XSTAResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理SpeechToAnimation服务
 * 包含3D Engine的生命周期管理，音频播放以及口型generate请求
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component",Product = ":android-phone-wallet-ant3d")
public class SpeechToAnimationManager {

    private static final String TAG = "SpeechToAnimationManager";

    //供调用方做engine生命周期管理的回调
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface EngineReadyCallback {
        /**
         * success is true when the service start code is 0, even if stop was called while the
         * start was pending.
         */
        void onReady(boolean success);
    }

    //传入音频模式：用来生成口型
    private static final int MODE_ANSWER = 1;
    /**
     * Mode and status values are separate codes, so the answer case is 1 as a mode but 2 as a
     * status.
     */
    private static final int MODE_CONFIGURATION = 2;

    //传入音频状态
    private static final int STATUS_ANSWER = 2;
    private static final int STATUS_CELEBRATION = 3;

    //run接口的传入参数key
    private static final String PARAM_KEY_PATH = "path";
    private static final String PARAM_KEY_IS_NATIVE = "isNative";
    private static final String PARAM_KEY_MODE = "mode";
    private static final String PARAM_KEY_RULE = "rule";
    private static final String PARAM_KEY_STATUS = "status";
    private static final String PARAM_KEY_ANIMATION_LIST = "animList";

    private static final String PARAM_KEY_MODEL_PATHS = "modelPaths";
    private static final String PARAM_KEY_ANIMATION_SET = "animationSet";

    //请求生成口型的bizId
    private static final String BIZ_ID = "xReal";

    /**
     * Set by run only when generation succeeds (otherwise null), and read by onAnimationBegin as
     * the audio to play.
     */
    private String mAudioPath;

    private XServiceConfig mConfig;

    private AudioPlayer mMediaPlayer;

    /**
     * These flags are atomic because the startService callback sets them outside this object's
     * monitor.
     */
    private AtomicBoolean mIsInitializing = new AtomicBoolean(false);
    private AtomicBoolean mHasStarted = new AtomicBoolean(false);
    /**
     * Marks a pause made by onPause, so onResume restarts only audio that was paused here, not
     * audio that ended on its own.
     */
    private boolean mHasPaused = false;

    /**
     * Last volume set through volume(); mute(false) restores it, and it keeps its value across
     * stop.
     */
    private float mAudioVolume = 1.0f;

    public SpeechToAnimationManager() {
        mConfig = new XServiceConfig();
        mConfig.id = BIZ_ID;
        mConfig.type = "speechToAnimation";
    }

    public synchronized String status() {
        boolean serviceSupport = false;
        String status = "NotSupport";
        try {
            serviceSupport = XMediaCoreService.getInstance().isSupported(mConfig);
            if(serviceSupport) {
                status = "Ready";
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "status error", e);
        }

        return status;
    }

    public synchronized boolean start(String param, final EngineReadyCallback callback) {
        boolean run = false;
        try {
            // Refuses a second start while one is pending. The flag is set before startService, so
            // calls made before the callback arrives return false.
            if (mIsInitializing.get()) {
                LogUtil2.warn(TAG, "start running");
                return run;
            }
            if (mMediaPlayer == null)
                mMediaPlayer = AudioPlayer.create();
            JSONObject jsonParam = JSONObject.parseObject(param);
            String path = getPathFromParam(jsonParam);
            if (path == null) {
                LogUtil2.warn(TAG, "get file path failed");
                return run;
            }
            mConfig.options = new HashMap<>(1);
            // The service gets a one-element model path array built from the resolved path.
            mConfig.options.put(PARAM_KEY_MODEL_PATHS, new String[]{path});
            mIsInitializing.set(true);
            XMediaCoreService.getInstance().startService(mConfig, new XMediaCoreService.Callback() {
                @Override
                public void onServiceStarted(XServiceConfig config, int code) {
                    LogUtil2.info(TAG, "startService code:" + code);
                    // pending is false if stop cleared the flag before the callback arrived, so a
                    // late success still leaves ready() false.
                    boolean pending = mIsInitializing.getAndSet(false);
                    mHasStarted.set(code == 0 && pending);
                    if(callback != null) {
                        callback.onReady(code == 0);
                    }
                }
            });
            // true means only that the start request was issued; the outcome arrives later through
            // the callback.
            run = true;
        } catch (Exception e) {
            LogUtil2.error(TAG, "start error", e);
        }

        return run;
    }

    public synchronized boolean ready() {
        return mHasStarted.get();
    }

    public synchronized boolean run(String param) {
        String path = null;
        boolean success = false;
        try {
            JSONObject jsonParam = JSONObject.parseObject(param);
            // status is checked before mode, so a param holding both is handled as a status
            // request.
            if(jsonParam.containsKey(PARAM_KEY_STATUS)) {
                int status = jsonParam.getIntValue(PARAM_KEY_STATUS);
                // Only statuses 2 and 3 resolve a path; any other status is sent with a null path.
                // For example, {"status":3,"path":"/a.wav","isNative":true} requests /a.wav with
                // status 3.
                if(status == STATUS_ANSWER || status == STATUS_CELEBRATION) {
                    path = getPathFromParam(jsonParam);
                    if(path == null) {
                        LogUtil2.warn(TAG, "get file path failed");
                        return success;
                    }
                }
                success = handleAudioWithStatus(path, status);
            } else if(jsonParam.containsKey(PARAM_KEY_MODE)) {
                int mode = jsonParam.getIntValue(PARAM_KEY_MODE);
                if (mode == MODE_ANSWER || mode == MODE_CONFIGURATION) {
                    path = getPathFromParam(jsonParam);
                    if(path == null) {
                        LogUtil2.warn(TAG, "get file path failed");
                        return success;
                    }
                }
                // fastjson getIntValue yields 0 when "rule" is absent.
                int rule = jsonParam.getIntValue(PARAM_KEY_RULE);
                int[] audioList = null;
                // animList becomes an int array, e.g. [4,7] becomes {4,7}; when absent, null is
                // sent as the animation set.
                JSONArray audioJsonArray = jsonParam.getJSONArray(PARAM_KEY_ANIMATION_LIST);
                if (audioJsonArray != null) {
                    audioList = new int[audioJsonArray.size()];
                    for (int i = 0; i < audioList.length; i++) {
                        audioList[i] = audioJsonArray.getIntValue(i);
                    }
                }
                success = handleAudioWithMode(path, mode, rule, audioList);
            }
            // If neither status nor mode is present, success stays false and the stored path is
            // cleared, so a later onAnimationBegin plays nothing.
            mAudioPath = success ? path : null;
            LogUtil2.info(TAG, "run:" + success);
        } catch (Exception e) {
            LogUtil2.error(TAG, "convert error", e);
        }

        return success;
    }

    public synchronized boolean stop(String param) {
        boolean stop = false;
        LogUtil2.info(TAG, "stop");
        try {
            // Both flags are cleared so a pending start callback cannot mark the service ready.
            // The player is released and set to null, so mute and volume return false until start
            // creates a new one.
            XMediaCoreService.getInstance().stopService(mConfig);
            mIsInitializing.set(false);
            mHasStarted.set(false);
            if(mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
            stop = true;
        } catch (Exception e) {
            LogUtil2.error(TAG, "stop error", e);
        }

        return stop;
    }

    public synchronized boolean mute(boolean param) {
        boolean mute = false;
        if(mMediaPlayer != null) {
            LogUtil2.info(TAG, "mute called:" + param);

            try {
                // Unmuting restores mAudioVolume. For example, volume(0.5), mute(true),
                // mute(false) sets the volume to 0.5, then 0, then 0.5.
                float muteVolume = param ? 0.0f : mAudioVolume;
                mMediaPlayer.setVolume(muteVolume);
                mute = true;
            } catch (Exception e) {
                LogUtil2.error(TAG, "mute error", e);
            }
        }

        return mute;
    }

    public synchronized boolean volume(float param) {
        boolean volume = false;
        if(mMediaPlayer != null) {
            LogUtil2.info(TAG, "volume called:" + param);
            try {
                mMediaPlayer.setVolume(param);
                // Stored only after setVolume succeeds, so a failing call leaves the restore
                // volume unchanged.
                mAudioVolume = param;
               volume = true;
            } catch (Exception e) {
                LogUtil2.error(TAG, "volume error", e);
            }
        }

        return volume;
    }

    public synchronized void onAnimationBegin() {
        LogUtil2.info(TAG, "onAnimationBegin called");
        if (mMediaPlayer == null || mAudioPath == null) {
            LogUtil2.warn(TAG, "MediaPlayer not ready or path is null");
            return;
        }

        try {
            // Loads the audio from the last successful run and starts it, clearing any earlier
            // pause mark.
            mMediaPlayer.setDataSource(mAudioPath, null, null);
            mMediaPlayer.start();
            mHasPaused = false;
        } catch (Exception e) {
            LogUtil2.error(TAG, "handleAudio play audio error", e);
        }
    }

    public synchronized void onPause() {
        try {
            // The player must be playing and not already paused here, so repeated onPause calls
            // pause once.
            if(mMediaPlayer != null && mMediaPlayer .isPlaying() && !mHasPaused) {
               mMediaPlayer.pause();
               mHasPaused = true;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "onPause error", e);
        }
    }

    public synchronized void onResume() {
        try {
            if(mMediaPlayer != null && !mMediaPlayer.isPlaying() && mHasPaused) {
                mMediaPlayer.start();
                mHasPaused = false;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "onResume error", e);
        }
    }

    public synchronized void release() {
        LogUtil2.info(TAG, "release");
        stop(null);
    }

    /**
     * 口型驱动：按音频状态请求生成口型动画
     *
     * @param path      音频文件路径
     * @param status    音频状态
     * @return 是否生成成功
     */
    private boolean handleAudioWithStatus(String path, int status) {
        // Stops any current audio before asking for a new animation, so old audio does not keep
        // playing over it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        XRequest request = new XRequest();
        request.setServiceConfig(mConfig);
        request.setData(path);

        HashMap<String, Object> extraData = new HashMap<>(1);
        // The status code reaches the service as the single extra-data entry under "status".
        extraData.put(PARAM_KEY_STATUS, status);
        request.setExtraData(extraData);
        boolean success = requestAnimation(request);

        if(!success) {
            LogUtil2.warn(TAG, "generateAnimation failed.");
        }

        return success;
    }

    /**
     * 口型驱动：按音频场景模式请求生成口型动画
     * @param path      音频文件路径
     * @param mode      音频场景模式
     * @param rule      过滤规则
     * @param animList  手势序列
     * @return 是否生成成功
     */
    private boolean handleAudioWithMode(String path, int mode, int rule, int[] animList) {
        // Same as the status path: any current audio is stopped before the new request.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        XRequest request = new XRequest();
        request.setServiceConfig(mConfig);
        request.setData(path);

        // Mode, rule and animation list go to the service as extra data under "mode", "rule" and
        // "animationSet".
        HashMap<String, Object> extraData = new HashMap<>(3);
        extraData.put(PARAM_KEY_MODE, mode);
        extraData.put(PARAM_KEY_RULE, rule);
        extraData.put(PARAM_KEY_ANIMATION_SET, animList);
        request.setExtraData(extraData);
        boolean success = requestAnimation(request);

        if(!success) {
            LogUtil2.warn(TAG, "generateAnimation failed.");
        }

        return success;
    }

    private String getPathFromParam(JSONObject param) {
        String path;
        // A missing isNative reads as false, so the path is treated as an ap URL and converted to
        // a local file path. A native path is used as given.
        if(param.getBooleanValue(PARAM_KEY_IS_NATIVE)) {
            path = param.getString(PARAM_KEY_PATH);
        } else {
            String pathAp = param.getString(PARAM_KEY_PATH);
            if(pathAp == null) {
                path = null;
            } else {
                path = H5ResourceHandlerUtil.apUrlToFilePath(pathAp);
            }
        }

        return path;
    }

    /**
     * The service request is made synchronously. A null response or a nonzero error code gives
     * false. Otherwise the result is cast to XSTAResult and native generateAnimation decides the
     * outcome.
     */
    private boolean requestAnimation(XRequest request) {
        boolean success = false;
        XResponse response = XMediaCoreService.getInstance().request(request);
        if (response == null || response.getErrorCode() != 0) {
            if (response == null) {
                LogUtil2.warn(TAG, "response null");
            } else {
                LogUtil2.warn(TAG, "XSTAResult error:" + response.getErrorCode());
            }
        } else {
            // A null result gives false without calling native code.
            XSTAResult staResult = (XSTAResult) response.getXResult();
            if (staResult != null) {
                success = generateAnimation(staResult);
            }
        }

        return success;
    }

    private static native boolean generateAnimation(XSTAResult result);
}
