/*
 * Runs a single service manager for algorithm executors. Each executor is keyed by its
 * XServiceConfig.toString() text. Start, stop, async requests and user-leave hints are turned into
 * messages on one queue, and a dedicated manager thread delivers them back through handleMessage.
 * That keeps executor creation, replacement and teardown in queue order. Synchronous request() and
 * isSupported run on the caller's thread instead: request() reads the executor map directly and
 * answers with error code 3 when no executor is registered. Async requests go through one of four
 * schedule types, and any task that is not enqueued is discarded with code 3.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XErrorCode;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XConfiguration;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XConsumerManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XExecutor;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XLifecycleManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XManagerThread;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XScheduler;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XTask;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageQueue;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.RequestAsyncMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.StartServiceMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.StopServiceMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.UserLeaveHintMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.xmedia.common.biz.report.XMediaLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 【核心】算法服务的管理者，提供服务的启动停止，检查可用性，消息发送等入口。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMediaCoreService implements XMessageHandler {
    private static final String TAG = "XMediaCoreService";
    /**
     * Created eagerly when the class loads, so the first call to getInstance also builds the queue
     * and starts the manager thread.
     */
    private static XMediaCoreService mInstance = new XMediaCoreService();
    /**
     * Keys come from XServiceConfig.toString(), so two configs with the same id, type and model
     * suffix share one executor. The map is written only by handleStartService and
     * handleStopService, but request() reads it from caller threads.
     */
    private ConcurrentHashMap<String, XExecutor> mXExecutors;
    private XManagerThread mManagerThread;
    private XMessageQueue mMessageQueue;
    private XLifecycleManager mLifecycleManager;
    private XScheduler mXScheduler;
    private XConsumerManager mConsumerManager;

    public static XMediaCoreService getInstance() {
        return mInstance;
    }

    private XMediaCoreService() {
        XConfiguration configuration = XConfiguration.getInstance();
        mXExecutors = new ConcurrentHashMap<>();
        mConsumerManager = new XConsumerManager(configuration);
        mMessageQueue = new XMessageQueue();
        // The queue must exist before the manager thread, which is built around it. The lifecycle
        // manager is given the same queue, so its messages line up with API calls in a single
        // order.
        mManagerThread = new XManagerThread(mMessageQueue, this);
        new Thread(mManagerThread, "xmediabiz-manager").start();
        mLifecycleManager = new XLifecycleManager(mMessageQueue);
        // Any failure while creating the scheduler, including errors, leaves it null rather than
        // breaking construction of the singleton. A null scheduler is then passed to every
        // executor through setXScheduler.
        try {
            mXScheduler = new XScheduler();
        } catch (Throwable e) {
            XLog.w(TAG,"create scheduler failed, use default");
            mXScheduler = null;
        }
    }

    /**
     * 算法服务启动的回调
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class Callback {
        /**
         * 算法服务启动的回调
         *
         * @param errorCode 启动时的错误码
         * @deprecated 不推荐使用,并不能反映出具体哪个算法启动出错，推荐使用 {@link #onServiceStarted(XServiceConfig, int)}
         */
        @Deprecated
        public void onServiceStarted(int errorCode) {
        }

        /**
         * 算法服务启动的回调
         *
         * @param config 算法的配置信息
         * @param errorCode 启动时的错误码
         */
        public void onServiceStarted(XServiceConfig config, int errorCode) {
        }

        /**
         * look {@link XMediaCoreService#isSupportedAsync(XServiceConfig, Callback)}
         *
         * @param config
         * @param supported 是否支持的结果码
         */
        public void onServiceSupported(XServiceConfig config, int supported) {
        }
    }

    /**
     * 启动算法服务
     *
     * @param config 算法配置信息
     * @param callback 算法启动结果的接口
     */
    public synchronized void startService(XServiceConfig config, Callback callback) {
        StartServiceMessage message = new StartServiceMessage();
        message.setConfig(config);
        message.setCallback(callback);
        mMessageQueue.enqueue(message);
    }

    /**
     * 停止算法服务
     *
     * @param config 算法配置信息
     */
    public synchronized void stopService(XServiceConfig config) {
        StopServiceMessage message = new StopServiceMessage();
        message.setConfig(config);
        mMessageQueue.enqueue(message);
    }

    /**
     * Runs synchronously on the caller's thread, and handleStartService repeats the same check
     * before creating an executor.
     */
    public boolean isSupported(XServiceConfig config) {
        return XExecutor.isSupported(config);
    }

    public void isSupportedAsync(XServiceConfig config, Callback callback) {
        XExecutor.isSupportedAsync(config, callback);
    }

    /**
     * 启动算法服务
     *
     * @param bizType 算法所属的业务类型
     * @param serviceType 算法的服务类型，与bizType组成唯一标识
     * @param options 算法的配置信息
     * @param callback 算法启动结果的接口
     * @deprecated 不推荐使用， look {@link #startService(XServiceConfig, Callback)}
     */
    @Deprecated
    public synchronized void startService(String bizType, int serviceType, Map<String, Object> options,
            Callback callback) {
        // The options map is stored by reference in the new config, and the int service type is
        // turned into a type name by XExecutor.getServiceName.
        XServiceConfig config = new XServiceConfig();
        config.id = bizType;
        config.type = XExecutor.getServiceName(serviceType);
        config.options = options;
        startService(config, callback);
    }

    /**
     * 停止算法服务
     *
     * @param bizType 算法所属的业务类型
     * @param serviceType 算法的服务类型，与bizType组成唯一标识
     * @deprecated 不推荐使用， look {@link #stopService(XServiceConfig)}
     */
    @Deprecated
    public synchronized void stopService(String bizType, int serviceType) {
        XServiceConfig config = new XServiceConfig();
        config.id = bizType;
        config.type = XExecutor.getServiceName(serviceType);
        stopService(config);
    }

    /**
     * 检查当前算法在主机上是否可用
     *
     * @param bizType 算法所属的业务类型
     * @param serviceType 算法的服务类型，与bizType组成唯一标识
     * @param serviceId 未使用
     * @return True 可用，False 不可用
     * @deprecated 不推荐使用， look {@link #isSupported(XServiceConfig)}
     */
    @Deprecated
    public boolean isSupported(String bizType, int serviceType, String serviceId) {
        // serviceId is ignored, so the key is built only from bizId and the mapped type.
        XServiceConfig config = new XServiceConfig();
        config.id = bizType;
        config.type = XExecutor.getServiceName(serviceType);
        return XExecutor.isSupported(config);
    }

    /**
     * 同步调用算法服务
     *
     * @param request 算法请求信息
     * @return 算法结果信息
     */
    public XResponse request(XRequest request) {
        // A null request returns null instead of a response object.
        if (request == null) {
            return null;
        }
        XServiceConfig config = request.getServiceConfig();
        // A request without a config gets one built from its bizId and mode. That config is
        // written back onto the request, so the response below carries it too.
        if (config == null) {
            config = new XServiceConfig();
            config.id = request.getBizId(); 
            config.type = XExecutor.getServiceName(request.getMode());
            request.setServiceConfig(config);
        }
        XResponse response;
        String serviceName = config.toString();
        XExecutor executor = mXExecutors.get(serviceName);
        if (executor != null) {
            // Runs the algorithm on the caller's thread, outside the message queue.
            response = executor.execute(request);
        } else {
            XLog.i(config, TAG, "not started yet");
            // Echoes the request's identifiers, transId and extraData, so the caller can match
            // this error to its request. It carries code 3, the same code the async path uses for
            // an unregistered service.
            response = new XResponse();
            response.setBizId(request.getBizId());
            response.setMode(request.getMode());
            
            response.setServiceConfig(request.getServiceConfig());            
            response.setTransId(request.getTransId());
            response.setResult(null);
            response.setErrorCode(3);
            response.setErrorMessage(XErrorCode.getErrorMsg(3));
            response.setExtraData(request.getExtraData());
        }
        return response;
    }

    /**
     * Async 函数异步调用
     */
    public void requestAsync(XRequest request, XHandler handler) {
        // Even a null request or handler is enqueued. handleRequestAsync later drops a null
        // request without calling any handler.
        RequestAsyncMessage message = new RequestAsyncMessage();
        message.setRequest(request);
        message.setHandler(handler);
        mMessageQueue.enqueue(message);
    }

    @Override
    public void handleMessage(XMessage message) {
        // Message types not listed here are ignored.
        switch (message.type) {
            case START_SERVICE:
                handleStartService((StartServiceMessage) message);
                break;
            case STOP_SERVICE:
                handleStopService((StopServiceMessage) message);
                break;
            case REQUEST_ASYNC:
                handleRequestAsync((RequestAsyncMessage) message);
                break;
            case USER_LEAVE_HINT:
                handleUserLeaveHint((UserLeaveHintMessage) message);
                break;
            default:
                // do nothing.
                break;
        }
    }

    private void handleStartService(StartServiceMessage msg) {
        XServiceConfig config = msg.getConfig();
        Callback callback = msg.getCallback();

        XLog.i(config, TAG, "start");

        // When the check fails, the callback gets code 2 through both the deprecated and the
        // config-aware overload, and no executor is registered.
        if (!isSupported(config)) {
            if (callback != null) {
                callback.onServiceStarted(2);
                callback.onServiceStarted(config, 2);
            }
            return;
        }
        String serviceName = config.toString();
        XExecutor executor;
        // Restarting with the same key first tears down the old executor inline, without going
        // through the queue. That keeps one executor per key and removes the old callbacks before
        // the new executor is created.
        if (mXExecutors.containsKey(serviceName)) {
            XLog.w(config, TAG, "already started, stop first");
            StopServiceMessage stopserviceMsg = new StopServiceMessage();
            stopserviceMsg.setConfig(config);
            handleStopService(stopserviceMsg);
        }
            
        executor = new XExecutor();
        // The executor is registered before start(config). An async request that arrives while it
        // is still initializing therefore finds it and fails the isInited check, and is discarded
        // with code 3 instead of getting the not-started response.
        mXExecutors.put(serviceName, executor);
        executor.setXScheduler(mXScheduler);
        executor.addCallback(callback);
        executor.start(config);
    }

    private void handleStopService(StopServiceMessage msg) {
        XServiceConfig config = msg.getConfig();
        XLog.i(config, TAG, "stop");

        String serviceName = config.toString();
        XExecutor executor;
        // Stopping a key that is not registered does nothing. The map entry is removed before
        // shutdown, so request() stops finding the executor even while it is shutting down.
        if (mXExecutors.containsKey(serviceName)) {
            executor = mXExecutors.get(serviceName);
            mXExecutors.remove(serviceName);
            mConsumerManager.removeService(config);
            executor.removeCallback();
            executor.shutdown();
        }
    }

    private void handleRequestAsync(RequestAsyncMessage msg) {
        // Any failure while handling an async request is logged and reported as an event, and the
        // handler is not notified.
        try {
            XRequest request = msg.getRequest();
            XHandler handler = msg.getHandler();
            if (request == null) {
                return;
            }
            XLog.d(TAG, "message=" + msg + ", request=" + request);
            XServiceConfig config = request.getServiceConfig();
            if (config == null) {
                config = new XServiceConfig();
                config.id = request.getBizId();
                config.type = XExecutor.getServiceName(request.getMode());
                
                request.setServiceConfig(config);
            }
            String serviceName = config.toString();
            // If no executor is registered for the key, the handler gets the same code-3 response
            // that request() builds. It is delivered directly on the manager thread.
            if (mXExecutors.containsKey(serviceName)) {
                final XExecutor executor = mXExecutors.get(serviceName);
                final XTask task = executor.obtainTask(request, handler);
                boolean enqueueResult = false;
                // Only initialized executors schedule tasks. An executor that is not yet
                // initialized discards the task with code 3 and records no event.
                if (mXExecutors.get(serviceName).isInited()) {
                    switch (executor.getScheduleType()) {
                        // Foreground tasks go to the executor's own queue and background tasks to
                        // the consumer manager. For both, the return value of the offer decides
                        // whether the task counts as enqueued.
                        case XScheduleType.SCHEDULE_TYPE_FOREGROUND:
                            enqueueResult = mXExecutors.get(serviceName).executeAsync(task);
                            break;
                        case XScheduleType.SCHEDULE_TYPE_BACKGROUND:
                            enqueueResult = mConsumerManager.offerTask(task);
                            break;
                        // RPC tasks run on the NORMAL pool from TaskScheduleService. They count as
                        // enqueued only when the pool is found.
                        case XScheduleType.SCHEDULE_TYPE_RPC:
                            ThreadPoolExecutor executorRPC = acquireExecutor();
                            enqueueResult = executorRPC != null;
                            if (executorRPC != null) {
                                executorRPC.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        task.executeAsync();
                                    }
                                });
                            }
                            break;
                        // Callback tasks run right here on the manager thread, so a slow one
                        // delays every queued start, stop and request message behind it.
                        case XScheduleType.SCHEDULE_TYPE_CALLBACK:
                            enqueueResult = true;
                            task.executeAsync();
                        default:
                            // do nothing.
                    }
                    // A task that was not enqueued, including one with a schedule type outside the
                    // four listed, is discarded with code 3 and counted as "discard". Every
                    // request that reached this point is also counted as "request".
                    if (enqueueResult == false) {
                        executor.discardTask(task, 3);
                        executor.recordEvent("discard");
                    }
                    executor.recordEvent("request");
                } else {
                    executor.discardTask(task, 3);
                }
            } else {
                XLog.i(config, TAG, "not started yet");
                XResponse response = new XResponse();
                response.setBizId(request.getBizId());
                response.setMode(request.getMode());
                
                response.setServiceConfig(request.getServiceConfig());
                response.setTransId(request.getTransId());
                response.setResult(null);
                response.setErrorCode(3);
                response.setErrorMessage(XErrorCode.getErrorMsg(3));
                response.setExtraData(request.getExtraData());
                if (handler != null) {
                    handler.onResponse(response);
                }
            }
        } catch (Throwable e) {
            XLog.e(TAG, "handleRequestAsync exception", e);
            XMediaLog.reportEvent("xmediaNPELog", "UC-XM-NPE-202006", null);
        }
    }
    
    private void handleUserLeaveHint(UserLeaveHintMessage msg) {
        // The hint is forwarded to every registered executor, in the map's iteration order.
        for (XExecutor executor : mXExecutors.values()) {
            executor.onUserLeaveHint();
        }
    }
    
    /**
     * Returns null when the framework has no TaskScheduleService, and the RPC branch then treats
     * the task as not enqueued.
     */
    private ThreadPoolExecutor acquireExecutor() {
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        
        ThreadPoolExecutor executor = null;
        if (scheduleService != null) {
            executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return executor;
    }
}
