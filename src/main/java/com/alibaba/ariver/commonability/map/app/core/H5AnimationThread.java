/*
 * Lazily creates one background HandlerThread for the process and starts it at once. Its Looper is
 * exposed so Handlers can run work on that thread.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5AnimationThread {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile H5AnimationThread sInstance;
    private final HandlerThread mAnimationThread = new HandlerThread("RVEmbedMapView-Animation");
    private H5AnimationThread(){
        mAnimationThread.start();
    }

    public static H5AnimationThread getInstance(){
        if(sInstance == null){
            synchronized (H5AnimationThread.class){
                if(sInstance == null){
                    sInstance = new H5AnimationThread();
                }
            }
        }

        return sInstance;
    }

    /**
     * The thread was started in the constructor, so this waits for the looper instead of returning
     * null.
     */
    public Looper getLooper(){
        return mAnimationThread.getLooper();
    }
}
