/*
 * Keeps the debugging socket alive by scheduling itself on a RequestDispatcher. It sends an empty
 * HEARTBEAT request whenever the dispatcher has sent nothing for a full interval. startHeartbeat
 * queues the first run one interval ahead, and each run reschedules itself. The chain stops when
 * terminateHeartbeat removes the pending run, or when the dispatcher can no longer send.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 心跳包，周期性地向服务端发送心跳消息
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class Heartbeat implements Runnable {
    private static final String LOG_TAG = "RVTools_Heartbeat";

    private static final JSONObject EMPTY_MESSAGE = new JSONObject();

    /**
     * 60000 ms, used at construction and whenever a non-positive interval is set.
     */
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 1000L * 60L;

    private RequestDispatcher mDispatcher;

    /**
     * 两次心跳包之间的间隔，单位毫秒
     */
    private long mHeartbeatInterval;

    public Heartbeat(RequestDispatcher dispatcher) {
        mDispatcher = dispatcher;
        mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    }

    public void setHeartbeatInterval(long millis) {
        mHeartbeatInterval = millis <= 0 ? DEFAULT_HEARTBEAT_INTERVAL : millis;
    }

    /**
     * 开始心跳，在一个心跳间隔后首次执行
     */
    public void startHeartbeat() {
        mDispatcher.dispatchRunnable(this, mHeartbeatInterval);
    }

    public void terminateHeartbeat() {
        mDispatcher.removeRunnable(this);
    }

    /**
     * 心跳调度规则：
     * 1、尚未发送过消息，或距离上次消息发送已达到{@link #mHeartbeatInterval}时，立即发送一次心跳包，
     * 并将超出的时间从下一次的间隔中扣除；
     * 2、否则在剩余的等待时间后再次检查，最长不超过{@link #mHeartbeatInterval}。
     */
    @Override
    public void run() {
        // 无法发送请求时不再继续调度心跳
        if (!canDispatchRequest()) {
            RVLogger.d(LOG_TAG, "canDispatchRequest=false");
            return;
        }
        long distance = calcDistance();
        RVLogger.d(LOG_TAG, "distance: " + distance);
        boolean needExec = distance <= 0;
        if (needExec) {
            sendHeartbeatMessage();
        }
        // Take a 60000 ms interval. With a last send 70000 ms ago, distance is -10000, so a
        // heartbeat goes out and the next check comes in 50000 ms. With a last send 20000 ms ago,
        // nothing is sent and the check waits 40000 ms.
        distance = needExec ? distance + mHeartbeatInterval : distance;
        // Caps the wait at one interval. This matters only when the computed difference is
        // negative, meaning the recorded send time is later than this run's clock reading.
        if (distance > mHeartbeatInterval) {
            distance = mHeartbeatInterval;
        }
        mDispatcher.dispatchRunnable(this, distance);
    }

    /**
     * 计算距离下一次应发送心跳包的剩余时间
     * @return > 0 表示还需等待的毫秒数；<= 0 表示应立即发送，尚未发送过消息时返回 -1
     */
    private long calcDistance() {
        long lastSendMsgTime = mDispatcher.getLastMsgSendTime();
        if (lastSendMsgTime <= 0) {
            return -1;
        }
        // The difference is only meaningful if the dispatcher records its send time with the same
        // SystemClock.elapsedRealtime clock.
        long diff = SystemClock.elapsedRealtime() - lastSendMsgTime;
        return mHeartbeatInterval - diff;
    }

    private void sendHeartbeatMessage() {
        OperationRequest request = OperationRequest.create(MessageType.HEARTBEAT, EMPTY_MESSAGE);
        RVLogger.d(LOG_TAG, "client send heartbeat: " + request.getMessageJson());
        mDispatcher.dispatchRequest(request);
    }

    private boolean canDispatchRequest() {
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }
}
