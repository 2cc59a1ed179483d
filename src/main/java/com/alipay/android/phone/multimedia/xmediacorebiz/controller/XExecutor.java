/*
 * Wraps one XSession per service and runs requests against it, either synchronously through
 * execute or through a bounded task queue drained by a worker thread. start checks the service
 * config, works out a channel, creates the session and picks a schedule type. Only for type 0 does
 * it build the queue and start the thread. It then initialises the session, and mInited turns true
 * only when onSessionInited comes back. execute and executeAsync reject work until then. shutdown
 * clears mInited first, waits for an in-flight execute, then stops the thread, clears the queue
 * and releases the session, in that order. Static helpers map service type names to session modes
 * and build XSessionConfig objects.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import android.text.TextUtils;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XScheduleConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.report.XMediaLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每一个XExecutor封装一个XSession实例，提供任务的调度与执行
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
                Product = ":android-phone-multimedia-xmediacorebiz")
public class XExecutor extends XSession.Callback {
    private static final String           TAG                    = "XExecutor";

    public static final String CONFIG_ADAPTIVE       = "adaptive";
    public static final String CONFIG_CPU            = "cpu";
    public static final String CONFIG_MODE_ONESHOT   = "one-shot";
    public static final String CONFIG_MODE_NORMAL    = "normal";
    public static final String CONFIG_MODE_AUTO      = "auto";
    public static final String CONFIG_MIN_INTERVAL   = "minInterval";
    public static final String CONFIG_MAX_INTERVAL   = "maxInterval";
    public static final String CONFIG_INTERVAL       = "interval";
    public static final String CONFIG_AUTO_DELAYTIME = "delayTime";
    public static final String CONFIG_AUTO_BACKGROUND = "background";
    public static final String CONFIG_QUEUE          = "queue";
    public static final String CONFIG_PRIORITY       = "priority";
    public static final String CONFIG_SAMPLING       = "sampling";
    public static final String CONFIG_LIFECYCLE      = "lifecycle";

    /**
     * Service type names keyed to session mode codes. getSessionMode and getServiceName scan it in
     * both directions. Every value is distinct, so the reverse lookup has at most one match and
     * the unspecified HashMap iteration order does not change either result.
     */
    private static final Map<String, Integer> SERVICE_MAP       = new HashMap<String, Integer>() {
                                                                    {
                                                                        put("commonDetect", 0x01);
                                                                        put("commonClassify", 0x02);
                                                                        put("commonPredict", 0x03);
                                                                        put("commonOcr", 0x04);
                                                                        put("commonNN", 0x07);
                                                                        put("commonCV", 0x0A);
                                                                        put("speechToAnimation", 0x08);
                                                                        put("carDamageDetect", 0x05);
                                                                        put("speechRecognize", 0x06);
                                                                        put("trafficVoice", 0x106);
                                                                        put("ismis", 0x206);
                                                                        put("faceTrack", 0x09);
                                                                        put("humanPoseDetect", 0x101);
                                                                        put("handGestureDetect", 0x201);
                                                                        put("smileDetect", 0x301);
                                                                        put("blinkDetect", 0x701);
                                                                        put("mouthDetect", 0x801);
                                                                        put("humanPoseScore", 0x401);
                                                                        put("handGestureScore", 0x501);
                                                                        put("handKPDetect", 0x601);
                                                                        put("contentSecurity", 0x104);
                                                                        put("videoSecurity", 0x204);
                                                                        put("idcardFront", 0x304);
                                                                        put("idcardBack", 0x404);
                                                                        put("bankcard", 0x504);
                                                                        put("vehiclePlate", 0x604);
                                                                        put("vinCode", 0x704);
                                                                        put("businessCard", 0x804);
                                                                        put("businessLicense", 0x904);
                                                                        put("driverLicenseFront", 0xA04);
                                                                        put("driverLicenseBack", 0xB04);
                                                                        put("passport", 0xC04);
                                                                        put("trainTicket", 0xD04);
                                                                        put("vehicleFront", 0xE04);
                                                                        put("vehicleBack", 0xF04);
                                                                        put("ocrGeneral", 0x1004);
                                                                        put("gasMeters", 0x1104);
                                                                        put("arScanClassify", 0x0102);
                                                                    }
                                                                };
    /**
     * Set only by onSessionInited and cleared at the start of shutdown; it gates both execute and
     * executeAsync.
     */
    private AtomicBoolean                     mInited                = new AtomicBoolean(false);
    /**
     * True while execute is running a task, so shutdown can wait for it before releasing the
     * session.
     */
    private AtomicBoolean                     mRunning               = new AtomicBoolean(false);
    private XMediaCoreService.Callback        mCallback;
    private XSession                          mXSession;
    private XServiceConfig mXServiceConfig;
    private XScheduleConfig mScheduleConfig;
    private XTaskQueue                        mXTaskQueue;
    private XThread                           mThread;
    private XScheduler                        mScheduler;
    /**
     * Rate passed to XStatistics.inSampling when discardTask reports. start overwrites this
     * default of 1.0 with the integer config value.
     */
    private float                             mSampling              = 1.0f;
    /**
     * Only 0 makes start build a queue and worker thread. getScheduleTypeForBiz yields 2 for
     * channel 1, 3 for trafficVoice, and 1 for priority 1 or a null config.
     */
    private int                               mScheduleType          = 0;

    public XExecutor() {
    }

    /**
     * 获取BizId对应的SessionMode，如果找不到对应的ID，则返回0
     */
    public static int getSessionMode(String biz) {
        // Linear, case-insensitive scan, so "COMMONOCR" finds the same value as "commonOcr". An
        // unknown name keeps the default 0. A null biz throws NullPointerException from
        // toLowerCase.
        int mode = 0;
        for (String key : SERVICE_MAP.keySet()) {
            if (key.toLowerCase().equals(biz.toLowerCase())) {
                mode = SERVICE_MAP.get(key);
                break;
            }
        }
        return mode;
    }

    /**
     * 获取SessionMode对应的BizId，如果找不到对应的ID，则返回空字符串
     */
    public static String getServiceName(int bizId) {
        // Each value is unboxed for the comparison; with no match the result stays the empty
        // string.
        String service = "";
        for (String key : SERVICE_MAP.keySet()) {
            if (SERVICE_MAP.get(key) == bizId) {
                service = key;
                break;
            }
        }
        return service;
    }

    /**
     * Reads an integer setting from XConfigManager for the service type. When the "modelCloudKey"
     * option is present it is used as the version and must be a String, or the cast throws.
     * Without it the version is the empty string.
     */
    public static int getConfigValue(XServiceConfig serviceConfig, String attr) {
        String version = "";
        if (serviceConfig.options != null && serviceConfig.options.containsKey("modelCloudKey")) {
            version = (String) serviceConfig.options.get("modelCloudKey");
        }

        return XConfigManager.getInstance().getBizConfigValueInt(serviceConfig.type, version, attr);
    }

    /**
     * Converts through toSessionConfig, so the same type-to-mode mapping and speech channel
     * override apply as in start.
     */
    public static boolean isSupported(XServiceConfig serviceConfig) {
        return XSession.isSupported(toSessionConfig(serviceConfig));
    }

    public static void isSupportedAsync(XServiceConfig serviceConfig, final XMediaCoreService.Callback callback) {
        // Adapts the session-level callback back to the service API, reporting the original
        // serviceConfig rather than the session config. With a null callback the result is
        // dropped.
        XSession.isSupportedAsync(toSessionConfig(serviceConfig), new XSession.Callback() {

            @Override
            public void onSessionSupported(XSessionConfig sessionConfig, int errorCode) {
                if (callback != null) {
                    callback.onServiceSupported(serviceConfig, errorCode);
                }
            }
        });
    }

    public void setXScheduler(XScheduler scheduler) {
        this.mScheduler = scheduler;
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    public void addCallback(XMediaCoreService.Callback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    /**
     * 启动XExecutor，该方法自动启动内部Session，并实例化XSession示例
     */
    public void start(XServiceConfig serviceConfig) {
        // Stored before validation, so the error log below still receives the possibly null or
        // incomplete config.
        this.mXServiceConfig = serviceConfig;
        // A missing id or type ends start early. No session, queue or thread is created and
        // mInited stays false, so later execute calls fail with error code 3 and executeAsync
        // returns false.
        if (this.mXServiceConfig == null || TextUtils.isEmpty(this.mXServiceConfig.id)
            || TextUtils.isEmpty(this.mXServiceConfig.type)) {
            XLog.e(this.mXServiceConfig, TAG, "service config is invalid");
            return;
        }

        int cmdChannel = 0;
        if (serviceConfig.options != null && serviceConfig.options.containsKey("channel")) {
            // The option must hold an Integer; any other type makes this cast throw.
            cmdChannel = (Integer) serviceConfig.options.get("channel");
        }

        // Callers count as standard unless the option explicitly says 0.
        int standardCall = 1;
        if (serviceConfig.options != null && serviceConfig.options.containsKey("standard")) {
            standardCall = (Integer) serviceConfig.options.get("standard");
        }

        // 语音服务强制使用channel 1
        if ("speechRecognize".equals(mXServiceConfig.type) ||
                "ismis".equals(mXServiceConfig.type)) {
            // Matches toSessionConfig, which also writes channel 1 into the session extras for
            // these types, so scheduling and the session agree on the channel.
            cmdChannel = 1;
        }
        if (standardCall == 0) {
            // Reports the call using the session mode of the type, which is 0 for an unrecognised
            // type.
            logForNonStandardUsage(this.mXServiceConfig.id, XExecutor.getSessionMode(this.mXServiceConfig.type), cmdChannel);
        }

        mXSession = XSession.create(toSessionConfig(mXServiceConfig));

        mScheduleConfig = new XScheduleConfig(mXServiceConfig);

        // Channel 1 forces type 2, so the speech services never get a queue here.
        mScheduleType = getScheduleTypeForBiz(cmdChannel, serviceConfig);

        // The integer config value is widened to float.
        mSampling = XExecutor.getConfigValue(mXServiceConfig, XExecutor.CONFIG_SAMPLING);

        if (mScheduleType == 0) {
            int queueSize = XExecutor.getConfigValue(mXServiceConfig, XExecutor.CONFIG_QUEUE);
            // A configured size of zero or below is raised to 1, so the queue can always take at
            // least one task.
            queueSize = Math.max(queueSize, 1);

            XLog.i(mXServiceConfig, TAG, "start queue:" + queueSize);
            mXTaskQueue = new XTaskQueue(queueSize);

            // The worker consumes mXTaskQueue. Only type 0 gets one, so for other types
            // executeAsync has no queue and returns false.
            mThread = new XThread(mXTaskQueue);
            mThread.start();
        } else {
            XLog.i(mXServiceConfig, TAG, "start no queue");
        }

        // When create yields null, no init happens, onSessionInited never fires, and the executor
        // stays uninitialised.
        if (mXSession != null) {
            mXSession.addCallback(this);
            Map<String, Object> initOpts = new HashMap<>();
            // The init result arrives through onSessionInited; callers must wait for it before
            // submitting work.
            mXSession.init(initOpts);
        }
    }

    /**
     * 关闭XExecutor，其关闭顺序为：thread->queue->session
     */
    public void shutdown() {
        // Cleared first so that new execute and executeAsync calls are rejected while teardown
        // proceeds.
        mInited.set(false);
        XLog.i(mXServiceConfig, TAG, "begin shutdown");
        try {
            // Waits for an in-flight synchronous call so the session is not released in the middle
            // of a run.
            waitForRequestFinished();
            //   stop thread
            if (mThread != null) {
                // The thread is stopped before the queue is cleared, so it cannot pull a task from
                // a queue being emptied.
                mThread.stopAndWaitForIdle();
                mThread = null;
            }

            if (mXTaskQueue != null) {
                mXTaskQueue.clearTasks();
                mXTaskQueue = null;
            }

            //   remove callback
            //   destroy engine
            if (mXSession != null) {
                // The callback is removed before release so no session event reaches this executor
                // during or after teardown.
                mXSession.removeCallback();
                mXSession.release();
                mXSession = null;
            }
        } catch (Throwable t) {
            // Any failure is only logged. Fields nulled before the failure stay null; the rest
            // keep their references.
            XLog.e(this.mXServiceConfig, TAG, "exp:", t);
        }
        XLog.i(this.mXServiceConfig, TAG, "shutdown finish");

    }

    /**
     * 将XTask提交至队列，异步执行
     */
    public synchronized boolean executeAsync(XTask task) {
        // Returns whatever offerTask returns. It is false when the executor is not initialised or
        // has no queue, which is the case for schedule types other than 0.
        boolean headRemoved = false;
        // Read once into a local, so the null check and the offer use the same reference even if
        // shutdown nulls the field meanwhile.
        XTaskQueue queue = mXTaskQueue;

        if (!mInited.get()) {
            XLog.e(this.mXServiceConfig, TAG, "not running, discard");
        } else if (queue != null) {
            headRemoved = queue.offerTask(task);
        }

        return headRemoved;
    }

    public XTask obtainTask(XRequest request, XHandler handler) {
        // Default of 100 is used when no scheduler has been set.
        int interval = 100;
        if (mScheduler != null) {
            interval = this.mScheduler.getInterval(mScheduleConfig);
        }

        // The task captures the session current at this moment and keeps that reference.
        XTask task = new XTask(mXSession);
        task.setRequest(request);
        task.setHandler(handler);
        task.setInterval(interval);

        return task;
    }

    public boolean isInited() {
        return mInited.get();
    }

    /**
     * 同步执行Request，返回Reponse.
     */
    public XResponse execute(XRequest request) {
        // A task is built even when not initialised, so the caller always gets a response object
        // rather than null.
        XTask task = new XTask(mXSession);
        task.setRequest(request);

        if (!mInited.get()) {
            XLog.e(mXServiceConfig, TAG, "not running, discard");
            // With an error code set, buildResponse skips the session and returns an error
            // response, so nothing runs against an absent session.
            task.setErrorCode(3);
        }

        // Seen by waitForRequestFinished, which holds shutdown until the finally block sets this
        // back to false.
        mRunning.set(true);
        XResponse response;
        try {
            response = task.buildResponse();
        } catch (Throwable t) {
            XLog.e(TAG, "run exception", t);
            // The second buildResponse sees hasError and only copies request fields, so it does
            // not run the session again.
            task.setErrorCode(4);
            response = task.buildResponse();
        } finally {
            mRunning.set(false);
        }
        // The task was not started asynchronously, so release drops the request and handler
        // references.
        task.release();
        return response;
    }

    /**
     * Maps id to appId, type to mode through getSessionMode, and md5 to label, and copies every
     * option into extras.
     */
    public static XSessionConfig toSessionConfig(XServiceConfig serviceConfig) {
        XSessionConfig sessionConfig = new XSessionConfig();
        sessionConfig.appId = serviceConfig.id;
        sessionConfig.mode = XExecutor.getSessionMode(serviceConfig.type);
        sessionConfig.modelId = serviceConfig.modelId;
        sessionConfig.label = serviceConfig.md5;

        sessionConfig.extras = new HashMap<>();

        if (serviceConfig.options != null) {
            sessionConfig.extras.putAll(serviceConfig.options);
        }

        // Written after the options are copied, so for speech types it overrides any channel
        // option.
        if ("speechRecognize".equals(serviceConfig.type) ||
                "ismis".equals(serviceConfig.type)) {
            sessionConfig.extras.put("channel", 1);
        }

        return sessionConfig;
    }

    @Override
    public void onSessionInited(int errorCode) {
        XLog.i(this.mXServiceConfig, TAG, "on inited:" + errorCode);
        this.mInited.set(true);
        if (mCallback != null) {
            mCallback.onServiceStarted(errorCode);
            mCallback.onServiceStarted(mXServiceConfig, errorCode);
        }
    }

    private int getScheduleTypeForBiz(int cmdChannel, XServiceConfig serviceConfig) {
        // Example: a priority setting of 3, or a negative one clamped to 0, gives type 0, and
        // start builds a queue. The priority is read without a version, unlike getConfigValue.
        int scheduleType = 1;

        if (serviceConfig != null) {
            if (cmdChannel == 1) {
                scheduleType = 2;
            } else {
                if ("trafficVoice".equals(serviceConfig.type)) {
                    scheduleType = 3;
                } else {
                    int priority = 0;

                    priority = XConfigManager.getInstance().getBizConfigValueInt(serviceConfig.type, null,
                            XExecutor.CONFIG_PRIORITY);

                    priority = Math.max(0, priority);

                    if (priority != 1) {
                        scheduleType = 0;
                    }
                }
            }
        }
        return scheduleType;
    }

    public int getScheduleType() {
        return mScheduleType;
    }

    /**
     * 丢弃指定任务，以给定错误码回调结果
     */
    public void discardTask(XTask task, int errorCode) {
        // The error code makes buildResponse return an error response without touching the
        // session.
        task.setErrorCode(errorCode);
        XResponse response = task.buildResponse();
        if (task.getHandler() != null) {
            task.getHandler().onResponse(response);
        }

        // Clears the request and handler unless the task was started asynchronously.
        task.release();

        // Reports the discard with zero elapsed time, only for calls selected by the sampling
        // rate.
        if (XStatistics.inSampling(mSampling)) {
            XSession.tracking(toSessionConfig(this.mXServiceConfig), errorCode, 0L, null);
        }
    }

    public void recordEvent(String event) {
        if (mXSession != null) {
            mXSession.recordEvent(event);
        }
    }

    private void waitForRequestFinished() {
        // Polls every 10 ms, with no upper bound, until execute clears mRunning; wait only counts
        // rounds for the log.
        int wait = 0;
        while (mRunning.get()) {
            try {
                Thread.sleep(10);
                XLog.i(TAG, "waitForRequestFinished wait:" + wait);
            } catch (Throwable t) {
                XLog.e(TAG, "waitForRequestFinished exception", t);
            }

            ++wait;
        }
    }

    /**
     * 监听应用退出到后台
     */
    public void onUserLeaveHint() {
        // Forwarded only when a session exists; before start or after shutdown this does nothing.
        if (mXSession != null) {
            mXSession.onAppInBackground();
        }
    }

    //用于统计非标准调用的情况
    private static void logForNonStandardUsage(String appId, int mode, int channel) {
        // A LinkedHashMap keeps the properties in insertion order in the report.
        LinkedHashMap<String, String> extprops = new LinkedHashMap<>();
        extprops.put("param1", "0");
        extprops.put("param2", "");
        extprops.put("param3", "0");
        // Formats the mode as four lowercase hex digits. For example, mode 0x104 gives
        // "UC-XM-C0104", and an unknown type gives "UC-XM-C0000".
        extprops.put("mode", String.format("UC-XM-C%04x", mode));
        extprops.put("channel", String.valueOf(channel));

        XMediaLog.reportEvent(appId, "UC-XM-NONSTANDARD", extprops);
    }
}
