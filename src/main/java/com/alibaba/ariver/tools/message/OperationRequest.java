/*
 * Each request takes a pooled or new instance and records the type, the data and the current app
 * id. It becomes envelope JSON when sent, and recycle clears it and returns it to a free list
 * capped at ten.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.fastjson.JSONObject;

/**
 * A message the client sends, in the envelope of {@link MessageParser}. Instances are pooled:
 * the dispatcher recycles each one after sending it.
 */
public class OperationRequest {
    private static final int MAX_POOL_SIZE = 10;
    private static final Object sPoolLock = new Object();
    /**
     * Head of the free list; pooled instances are chained through mNext.
     */
    private static OperationRequest sPool;
    private static int sPoolSize;

    private OperationRequest mNext;
    private MessageType mType;
    private String mAppId;
    private JSONObject mData;

    private OperationRequest() {
    }

    /**
     * The app id is the one RVTools is installed for, or "" before install.
     */
    public static OperationRequest create(MessageType type, JSONObject data) {
        OperationRequest request = obtain();
        request.mType = type;
        request.mData = data;
        // The app id is read when the request is created, not when it is sent.
        request.mAppId = currentAppId();
        return request;
    }

    private static OperationRequest obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                OperationRequest request = sPool;
                sPool = request.mNext;
                request.mNext = null;
                sPoolSize--;
                return request;
            }
        }
        // When the pool is empty, allocation happens outside the lock.
        return new OperationRequest();
    }

    private static String currentAppId() {
        try {
            RVToolsManager manager = RVProxy.get(RVToolsManager.class);
            return manager == null ? "" : manager.getCurrentAppId();
        } catch (Throwable t) {
            return "";
        }
    }

    public JSONObject getMessageJson() {
        return MessageParser.buildEnvelope(mType, mAppId, mData);
    }

    public String toJsonString() {
        return getMessageJson().toJSONString();
    }

    public String getLogInfo() {
        return "type=" + mType + ", appId=" + mAppId;
    }

    /**
     * Recycling must be the last use: with the type cleared, building the envelope again would
     * call getMsgType on null.
     */
    public void recycle() {
        mType = null;
        mAppId = null;
        mData = null;
        synchronized (sPoolLock) {
            // With ten instances already pooled, an eleventh recycled one is not linked in and is
            // left to the garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                mNext = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
