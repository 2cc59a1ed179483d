/*
 * Provides one lazily created singleton that owns a dedicated HandlerThread, so posted Runnables
 * and messages run serially on that background thread instead of the caller's. Incoming messages
 * are forwarded to this class's handleMessage, which does nothing here.
 */
package com.alipay.multimedia.sound;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class MediaEffectHandler {

    private Handler mHandler;

    /**
     * The holder idiom builds the instance, and so starts the thread, on first call; class
     * initialization makes that happen once.
     */
    public static MediaEffectHandler getIns() {
        return InnerClass.mIns;
    }

    private MediaEffectHandler() {
        // The timestamp only makes the thread name distinct; the thread is started before its
        // looper is read.
        HandlerThread ht = new HandlerThread("thread-sound-effect-"+System.currentTimeMillis());
        ht.start();

        mHandler = new Handler(ht.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Forwards to the outer method so message handling lives in one place.
                MediaEffectHandler.this.handleMessage(msg);
            }
        };
    }

    public void sendEmptyMessage(int msgid){
        if(mHandler!=null){
            mHandler.sendEmptyMessage(msgid);
        }
    }

    /**
     * Runnables run one at a time in posting order on the background thread.
     */
    public void post(Runnable run){
        if(mHandler!=null){
            mHandler.post(run);
        }
    }

    public void handleMessage(Message msg) {

    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    private static class InnerClass{
        private static MediaEffectHandler mIns = new MediaEffectHandler();
    }
}
