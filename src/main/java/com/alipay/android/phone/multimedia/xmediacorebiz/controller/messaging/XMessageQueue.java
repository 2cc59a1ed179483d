/*
 * Runs a single-consumer loop on the thread that calls runLoop, handling messages one at a time in
 * arrival order. Before the loop starts, enqueue stores messages in pendingMessages. After that it
 * links them through XMessage.next into a head/tail list and notifies lock. Each pass first drains
 * the pending list, then takes the head, or waits on lock when the list is empty.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging;

import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息队列，所有消息在同一个循环中依次处理，避免了多线程的竞态条件
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMessageQueue {

    private final AtomicBoolean started = new AtomicBoolean(false);
    private final Object lock = new Object();
    private volatile XMessage head = null;
    private XMessage tail = null;

    private List<XMessage> pendingMessages = new ArrayList<XMessage>();

    public final void runLoop(XMessageHandler handler) {

        // Only the first caller runs the loop; any later call logs and returns at once.
        if (this.started.getAndSet(true)) {
            XLog.i("XMessageQueue", "already started");
            return;
        }

        while (started.get()) {
            // check pending messages, process them before process other meesages
            synchronized (this) {
                Iterator<XMessage> iter = pendingMessages.iterator();
                while (iter.hasNext()) {
                    XLog.i("XMessageQueue", "process pending message");
                    XMessage message = iter.next();
                    if (handler != null) {
                        handler.handleMessage(message);
                    }
                    iter.remove();
                }
            }

            XMessage message = pollHead();

            if (message != null) {
                if (handler != null) {
                    handler.handleMessage(message);
                }
            } else {
                awaitMessage();
            }
        }
    }

    private synchronized XMessage pollHead() {
        XMessage result = head;
        if (result != null) {
            // Clearing next detaches the message from the list. An emptied list also clears tail,
            // so the next enqueue starts a new list.
            head = result.next;
            result.next = null;
            if (head == null) {
                tail = null;
            }
        }
        return result;
    }

    public final synchronized void enqueue(XMessage message) {
        // Until runLoop sets started, messages go to the pending list and no wake-up is sent.
        if (!started.get()) {
            XLog.i("XMessageQueue", "not started yet, add to pending message list");
            pendingMessages.add(message);
            return;
        }

        if (tail == null) {
            tail = message;
            head = tail;
        } else {
            tail.next = message;
            tail = message;
        }

        // head is set before the lock is taken for notify, so a waiter's check of head under lock
        // cannot miss this message.
        wakeWaiter();
    }

    private void wakeWaiter() {
        synchronized (lock) {
            lock.notify();
        }
    }

    private void awaitMessage() {
        synchronized (lock) {
            try {
                // A message may arrive after pollHead returned null; rechecking head under lock
                // skips the wait in that case. An interrupt just returns to the loop.
                if (head == null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
