/*
 * Queues outgoing operation requests and plain runnables onto one background HandlerThread, so
 * they run one at a time in due-time order. It then sends each request's JSON through the
 * websocket wrapper given to the constructor. The constructor starts the thread and binds the
 * Handler to its looper, so dispatching works right after construction. A volatile quit flag set
 * by quit() makes every later dispatch return without posting. The last-send timestamp is shared
 * between the handler thread and callers through an AtomicLong.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 用于处理发送请求的分发
 * Processing dispatch of requests(sending request)
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
class RequestDispatcher {

    private static final String TAG = "RVTools_dispatcher";

    /**
     * websocket连接
     * websocket connection
     */
    private WebSocketWrapper mClient;

    /**
     * Bound to mHandlerThread's looper, so every posted request and runnable executes on that
     * single thread.
     */
    private Handler mHandler;

    /**
     * 用来保证请求做有序处理的线程
     * The thread used to ensure that requests are processed in order
     */
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");

    /**
     * 是否退出
     * Whether to exit
     */
    private volatile boolean mIsQuit;

    /**
     * Planned send time (elapsedRealtime plus delay) of the latest request that found an open
     * connection; 0 before any send and after quit().
     */
    private AtomicLong mLastMsgSendTime;

    RequestDispatcher(WebSocketWrapper client) {
        // The thread must be started before getLooper() below; on an unstarted HandlerThread
        // getLooper() returns null and the Handler could not be built.
        mHandlerThread.start();
        this.mClient = client;
        mHandler = new Handler(mHandlerThread.getLooper());
        mIsQuit = false;
        mLastMsgSendTime = new AtomicLong(0);
    }

    void dispatchRequest(final OperationRequest request) {
        dispatchRequest(request, 0);
    }

    /**
     * 分发请求
     * Distribution request
     *
     * @param request          请求
     *                         request
     * @param delayTimesInMills 延时发送
     *                         Delay sending
     * @throws NullPointerException  null pointer exception
     */
    void dispatchRequest(final OperationRequest request, long delayTimesInMills) {
        // The quit check comes first, so after quit() even a null request returns silently instead
        // of throwing.
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }

        if (null == request) {
            throw new NullPointerException("request is null");
        }

        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        // Negative delays are clamped, e.g. -50 becomes 0, so the request is posted to run as soon
        // as possible.
        delayTimesInMills = delayTimesInMills < 0 ? 0 : delayTimesInMills;
        // Computed at dispatch time, not at run time, so it records the planned send moment:
        // now=10000 and delay 200 give 10200.
        final long lastMsgSendTime = SystemClock.elapsedRealtime() + delayTimesInMills;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The connection is checked when the runnable runs, not when it is posted; if it
                // closed meanwhile the request is dropped and the timestamp is left unchanged.
                if (null == mClient || !mClient.isConnectionOpened()) {
                    RVLogger.d("client is null or connection is closed");
                    return;
                }

                // Set before serializing and sending, so it advances even when toJsonString or
                // sendMessage throws.
                mLastMsgSendTime.set(lastMsgSendTime);

                try {
                    String jsonRequest = request.toJsonString();
                    RVLogger.d(TAG, "request.toJSONString() = " + jsonRequest);
                    mClient.sendMessage(jsonRequest);
                } catch (Throwable e) {
                    RVLogger.e(TAG, "send message error: " + request.getLogInfo(), e);
                } finally {
                    // Runs whether sending succeeded or threw.
                    request.recycle();
                }
            }
        }, delayTimesInMills);
    }

    boolean isQuit() {
        return mIsQuit;
    }

    long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }

    /**
     * Same guards as dispatchRequest, but the delay is passed through unclamped and there is no
     * connection check; the runnable executes on the handler thread.
     */
    void dispatchRunnable(Runnable r, long delayTimesInMills) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }

        if (null == r) {
            throw new NullPointerException("runnable is null");
        }

        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        mHandler.postDelayed(r, delayTimesInMills);
    }

    void dispatchRunnable(Runnable r) {
        dispatchRunnable(r, 0);
    }

    /**
     * Removes only pending posts of this exact Runnable instance; the anonymous runnables built by
     * dispatchRequest cannot be reached this way.
     */
    void removeRunnable(Runnable r) {
        if (r != null) {
            mHandler.removeCallbacks(r);
        }
    }

    void quit() {
        // Resets the timestamp and raises the flag before stopping the looper, so new dispatches
        // are refused. HandlerThread.quit() discards messages that have not run yet.
        mLastMsgSendTime.set(0);
        mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

    /**
     * Requires a client with an open connection and a dispatcher not yet quit; the handler
     * thread's liveness is not checked here.
     */
    boolean canDispatchRequest() {
        return null != mClient && mClient.isConnectionOpened() && !isQuit();
    }
}
