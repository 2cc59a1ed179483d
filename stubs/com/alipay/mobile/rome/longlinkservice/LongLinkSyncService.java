// Stand-in for the long-link sync service (no sync server here): it keeps what it is given (the registered
// businesses, listeners, the bound user and the app's state); it never connects, so no message arrives.
package com.alipay.mobile.rome.longlinkservice;

import android.content.Context;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongLinkSyncService {
    private static final LongLinkSyncService INSTANCE = new LongLinkSyncService();
    private final Map<String, ISyncCallback> bizs = new ConcurrentHashMap<>();
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile boolean foreground;
    private volatile String userId;
    private volatile String sessionId;

    public static LongLinkSyncService getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void appToForeground() {
        foreground = true;
    }

    public void appToBackground() {
        foreground = false;
    }

    public void registerBiz(String biz, ISyncCallback callback) {
        bizs.put(biz, callback);
    }

    public void unregisterBiz(String biz) {
        bizs.remove(biz);
    }

    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void updateUserInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * This body is empty, while the real service reports the message as received to the sync
     * server.
     */
    public void reportMsgReceived(SyncMessage message) {
    }

    /**
     * Always false here, as nothing connects, while the real service reports the state of its long
     * link.
     */
    public boolean isConnected() {
        return false;
    }
}
