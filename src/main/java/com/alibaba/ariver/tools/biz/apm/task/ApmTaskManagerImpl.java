/*
 * Samples process resource use on a single daemon thread and dispatches each sample through
 * RVToolsManager as an APM message. startRecord schedules the task, stopRecord cancels it but
 * keeps the scheduler, and tearDown also shuts the scheduler down. All three are synchronized on
 * the instance, so start, stop and teardown cannot interleave.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Every two seconds sends apm {pid, javaHeap, nativeHeap (bytes), cpuTime (ms), timestamp}.
 */
public class ApmTaskManagerImpl implements IApmTaskManager {
    private static final long INTERVAL_MILLIS = 2000L;

    private final Context mContext;
    private ScheduledExecutorService mScheduler;
    private ScheduledFuture<?> mTask;

    public ApmTaskManagerImpl(Context context) {
        mContext = context;
    }

    @Override
    public synchronized void startRecord() {
        // A repeated start while a task is scheduled does nothing, so samples are never doubled.
        if (mTask != null) {
            return;
        }
        // The scheduler is created lazily and reused across stop and start. After tearDown nulls
        // it, the next start builds a new one.
        if (mScheduler == null) {
            // The thread is a daemon, so a forgotten stop does not keep the process from exiting.
            mScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "RVTools_apm");
                thread.setDaemon(true);
                return thread;
            });
        }
        // The first sample comes 2000 ms after the start and then every 2000 ms at a fixed rate.
        mTask = mScheduler.scheduleAtFixedRate(this::sample, INTERVAL_MILLIS, INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void stopRecord() {
        if (mTask != null) {
            // cancel(false) lets a sample that is already running finish, so one message may
            // arrive just after the stop.
            mTask.cancel(false);
            mTask = null;
        }
    }

    @Override
    public synchronized void tearDown() {
        stopRecord();
        if (mScheduler != null) {
            // shutdownNow also interrupts a running sample.
            mScheduler.shutdownNow();
            mScheduler = null;
        }
    }

    /**
     * With scheduleAtFixedRate, an exception thrown here silently ends all later samples, so a
     * failure inside dispatch stops the reporting.
     */
    private void sample() {
        Runtime runtime = Runtime.getRuntime();
        JSONObject data = new JSONObject();
        data.put("pid", Process.myPid());
        data.put("package", mContext.getPackageName());
        // This is the used Java heap: for example, 64 MB total minus 20 MB free reports 46137344
        // bytes.
        data.put("javaHeap", runtime.totalMemory() - runtime.freeMemory());
        data.put("nativeHeap", Debug.getNativeHeapAllocatedSize());
        data.put("cpuTime", Process.getElapsedCpuTime());
        data.put("timestamp", System.currentTimeMillis());
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.APM, data));
    }
}
