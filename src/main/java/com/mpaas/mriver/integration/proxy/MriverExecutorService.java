/*
 * Hands out executors by type: UI and urgent-display work is posted to the main looper, network
 * and IO each get a fixed pool of four threads, and every other type shares one cached pool. The
 * network and IO pools are made on first request and reused after that. All threads are daemon
 * threads named after their pool with a running number, so they do not keep the process alive.
 */
package com.mpaas.mriver.integration.proxy;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The container's threads: UI work on the main looper, network and IO on pools of their own,
 * the other types on a shared pool.
 */
public class MriverExecutorService implements RVExecutorService {
    /**
     * Each command is queued on the main thread's message queue and runs there later, in posting
     * order, never inline on the caller's thread.
     */
    private final Executor mMain = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };
    /**
     * Lazily filled cache of the network and IO pools; getExecutor is synchronized so two callers
     * cannot both create a pool for the same type.
     */
    private final Map<ExecutorType, ExecutorService> mPools = new EnumMap<>(ExecutorType.class);
    private final ExecutorService mCommon = Executors.newCachedThreadPool(factory("mriver-common"));

    @Override
    public synchronized Executor getExecutor(ExecutorType type) {
        if (type == ExecutorType.UI || type == ExecutorType.URGENT_DISPLAY) {
            return mMain;
        }
        if (type == ExecutorType.NETWORK || type == ExecutorType.IO) {
            ExecutorService pool = mPools.get(type);
            if (pool == null) {
                // The thread name comes from the type, e.g. IO gives threads mriver-io-1,
                // mriver-io-2 and so on.
                pool = Executors.newFixedThreadPool(4, factory("mriver-" + type.name().toLowerCase()));
                mPools.put(type, pool);
            }
            return pool;
        }
        return mCommon;
    }

    private static ThreadFactory factory(final String name) {
        // One counter per factory, so each pool numbers its threads from 1.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
