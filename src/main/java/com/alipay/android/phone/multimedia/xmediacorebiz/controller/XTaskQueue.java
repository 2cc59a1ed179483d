/*
 * Holds XTask objects in a LinkedBlockingDeque for producer threads to add to and a consumer to
 * block on. An XThread calls takeTask in its loop, while others use offerTask, removeTask and
 * clearTasks. clearTasks releases each task it drops.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import android.text.TextUtils;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 任务处理队列
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XTaskQueue {

    private BlockingDeque<XTask> tasks;

    /**
     * A queueSize of 0 makes the deque unbounded; a negative size makes the LinkedBlockingDeque
     * constructor throw IllegalArgumentException.
     */
    public XTaskQueue(int queueSize) {
        if (queueSize != 0) {
            tasks = new LinkedBlockingDeque<XTask>(queueSize);
        } else {
            tasks = new LinkedBlockingDeque<XTask>();
        }
    }

    public final XTask peekTask() {
        return tasks.peek();
    }

    public final XTask takeTask() throws InterruptedException {
        return tasks.take();
    }

    /**
     * Returns false when a bounded deque is full; a null task makes offer throw
     * NullPointerException, which is logged and also gives false.
     */
    public final boolean offerTask(XTask task) {
        try {
            return tasks.offer(task);
        } catch (Throwable e) {
            XLog.e("XTaskQueue", "offer exp:", e);
            return false;
        }
    }

    public final void clearTasks() {
        // Another thread may take the last task between peek and poll, so poll can return null and
        // is checked.
        while (tasks.peek() != null) {
            XTask xTask = tasks.poll();
            if(xTask != null){
                xTask.release();
            }
        }
        tasks.clear();
    }

    public final boolean removeTask(XTask task) {
        return tasks.remove(task);
    }

    public final int size() {
        return tasks.size();
    }

    public final Iterator<XTask> iterator() {
        return tasks.iterator();
    }

    /**
     * The deque's iterator is weakly consistent, so tasks added or removed during the count do not
     * throw. They may or may not be counted.
     */
    public synchronized final int countTasks(XServiceConfig serviceConfig) {
        int cnt = 0;
        Iterator<XTask> iter = iterator();
        while (iter.hasNext()) {
            XTask task = iter.next();
            // TextUtils.equals treats two null types as equal. For example, two queued tasks whose
            // type matches serviceConfig.type give 2.
            if (TextUtils.equals(serviceConfig.type, task.getRequest().getServiceConfig().type)) {
                ++cnt;
            }
        }
        return cnt;
    }
}
