package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;

/**
 * The background consumers: tasks of background services wait in one queue and run one after
 * another on the consumer threads, which start with the first task.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XConsumerManager {
    private static final String TAG = "XConsumerManager";

    private final XConfiguration mConfiguration;
    private final XTaskQueue mTaskQueue;
    private boolean mStarted;

    public XConsumerManager(XConfiguration configuration) {
        mConfiguration = configuration;
        mTaskQueue = new XTaskQueue(configuration.consumerQueueSize);
    }

    /** False when the queue is full. */
    public boolean offerTask(XTask task) {
        startConsumers();
        return mTaskQueue.offerTask(task);
    }

    /** Drops the waiting tasks of the service. */
    public synchronized void removeService(XServiceConfig config) {
        String name = config.toString();
        Iterator<XTask> iterator = mTaskQueue.iterator();
        while (iterator.hasNext()) {
            XTask task = iterator.next();
            XServiceConfig taskConfig = task.getRequest() == null ? null : task.getRequest().getServiceConfig();
            if (taskConfig != null && name.equals(taskConfig.toString()) && mTaskQueue.removeTask(task)) {
                task.release();
            }
        }
    }

    private synchronized void startConsumers() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        for (int i = 0; i < Math.max(1, mConfiguration.consumerCount); i++) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    consume();
                }
            }, "xmediabiz-consumer-" + i);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void consume() {
        while (true) {
            XTask task;
            try {
                task = mTaskQueue.takeTask();
            } catch (InterruptedException e) {
                return;
            }
            try {
                task.executeAsync();
            } catch (Throwable t) {
                XLog.e(TAG, "background task failed", t);
            }
        }
    }
}
