// Stand-in for the framework's cross-process lock: an exclusive lock on the given file, held by one thread of the
// process at a time (the locks of one file share their thread lock).
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ProcessLock {
    private final File file;
    private static final Map<String, ReentrantLock> THREAD_LOCKS = new ConcurrentHashMap<>();
    private final ReentrantLock threadLock;
    private RandomAccessFile raf;
    private FileLock fileLock;

    public ProcessLock(File file) {
        this.file = file;
        this.threadLock = THREAD_LOCKS.computeIfAbsent(file.getAbsolutePath(), k -> new ReentrantLock());
    }

    public void lock() {
        threadLock.lock();
        if (threadLock.getHoldCount() > 1) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            raf = new RandomAccessFile(file, "rw");
            fileLock = raf.getChannel().lock();
        } catch (IOException e) {
            threadLock.unlock();
            throw new IllegalStateException("could not lock " + file, e);
        }
    }

    public void unlock() {
        if (threadLock.getHoldCount() == 1) {
            try {
                fileLock.release();
                raf.close();
            } catch (IOException ignored) {
            }
            fileLock = null;
            raf = null;
        }
        threadLock.unlock();
    }
}
