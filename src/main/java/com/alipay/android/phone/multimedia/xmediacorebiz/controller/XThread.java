/*
 * Runs a background-priority worker that blocks on a shared XTaskQueue, builds each task's
 * response and hands it to the task's handler. It releases each task afterwards and can pause for
 * the task's interval before the next take. The busy flag holds true while no task is executing.
 * stopAndWaitForIdle clears running, then claims that flag, so it returns only between tasks.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import android.os.Process;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 执行器
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XThread extends Thread {

    private final XTaskQueue taskQueue;
    private volatile boolean running;
    private AtomicBoolean busy;

    public XThread(XTaskQueue taskQueue) {
        running = true;
        busy = new AtomicBoolean(true);
        this.taskQueue = taskQueue;
    }

    /**
     * On return busy is false, so any task the thread still takes is released without being
     * handled.
     */
    public final void stopAndWaitForIdle() {
        running = false;

        // An empty queue would leave the worker blocked in take forever; the idle task wakes it so
        // it can see running is false.
        if (taskQueue.size() <= 0) {
            enqueueIdleTask();
        }

        int cnt = 0;
        // The compare-and-set succeeds only once the running task finishes and sets the flag back
        // to true. It is retried every 10 ms.
        while (!busy.compareAndSet(true, false)) {
            try {
                Thread.sleep(10);
                XLog.i("XThread", "stopAndWaitForRecogFinish wait:" + cnt);
            } catch (Throwable e) {
                XLog.e("XThread", "stopAndWaitForRecogFinish exception", e);
            }
            ++cnt;
        }
    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (running) {
            try {
                // An interrupt during take is ignored, and the loop rechecks running.
                processNextTask();
            } catch (InterruptedException e) {
            }
        }
    }

    private void processNextTask() throws InterruptedException {
        XTask task = taskQueue.takeTask();
        if (task != null) {
            // The interval is read before executeTask, which releases the task.
            int interval = task.getInterval();
            executeTask(task);
            if (interval > 0) {
                sleepWhileRunning(interval);
            }
        }
    }

    private void executeTask(XTask task) {
        // Fails after stopAndWaitForIdle has claimed the flag; the task is then only released.
        if (!busy.compareAndSet(true, false)) {
            task.release();
            return;
        }

        XResponse response = task.buildResponse();
        XHandler handler = task.getHandler();
        if (handler != null) {
            handler.onResponse(response);
        }
        task.release();

        busy.set(true);
    }

    /**
     * 每隔50ms检查一次退出标志，以便停止时尽快返回。
     */
    private void sleepWhileRunning(int interval) {
        long startTime = System.currentTimeMillis();

        try {
            long timeRemaining = 0;
            final int checkInt = 50;
            // For example, an interval of 120 gives 2 checks of 50 ms (about 100 ms), then the
            // final sleep covers the remaining 20 ms. An interval of 30 gives 0 checks and a
            // single 30 ms sleep.
            int checkNum = interval / checkInt;
            for (int i = 0; i < checkNum && timeRemaining < interval; i++) {
                if (!running) {
                    break;
                }
                Thread.sleep(checkInt);
                timeRemaining = System.currentTimeMillis() - startTime;
            }
            // 当剩余时间>0时，需要考虑到退出标志，直接休眠剩余时间
            if (running && (timeRemaining = interval - timeRemaining) > 0) {
                Thread.sleep(timeRemaining);
            }
        } catch (InterruptedException e) {
            // Continue
        }
    }

    /**
     * 空的任务，放到队列中以便让处理返回
     */
    private void enqueueIdleTask() {
        XRequest request = new XRequest();
        // A null handler means executeTask builds a response but calls no handler.
        XTask task = new XTask(null);
        task.setRequest(request);
        task.setErrorCode(0);
        taskQueue.offerTask(task);
    }
}
