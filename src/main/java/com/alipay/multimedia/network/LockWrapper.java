package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.item.PlayerConf;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 加锁解锁
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class LockWrapper {
    private Lock lock = new ReentrantLock();
    private boolean hasLock;
    private volatile boolean hasGetLock;

    public LockWrapper() {
        // With the switch off, lock and unlock do nothing and tryLock always reports true.
        hasLock = PlayerConf.needSessionLockSwitch();
        // Starts true so that plain lock/unlock pairs release the lock.
        hasGetLock = true;
    }

    public void lock() {
        if (hasLock) {
            lock.lock();
        }
    }

    public void unlock() {
        if (hasLock && hasGetLock) {
            lock.unlock();
        }
    }

    public boolean tryLock() throws InterruptedException {
        if (hasLock) {
            final long timeOut = 1500;
            // The outcome is kept so that the following unlock releases only a lock that was
            // actually obtained.
            hasGetLock = lock.tryLock(timeOut, TimeUnit.MILLISECONDS);
            return hasGetLock;

        }
        return true;
    }
}
