package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.item.PlayerConf;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 加锁解锁
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class LockWrapper {
    private ReentrantLock lock = new ReentrantLock();
    private boolean hasLock;

    public LockWrapper() {
        // With the switch off, lock and unlock do nothing and tryLock always reports true.
        hasLock = PlayerConf.needSessionLockSwitch();
    }

    public void lock() {
        if (hasLock) {
            lock.lock();
        }
    }

    public void unlock() {
        // Only a lock that this thread holds is released, so an unlock after a failed tryLock
        // does nothing, whichever thread's tryLock failed.
        if (hasLock && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public boolean tryLock() throws InterruptedException {
        if (hasLock) {
            final long timeOut = 1500;
            return lock.tryLock(timeOut, TimeUnit.MILLISECONDS);

        }
        return true;
    }
}
