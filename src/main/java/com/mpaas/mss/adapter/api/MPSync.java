/*
 * Static facade that forwards app lifecycle changes, business registrations, connection listeners
 * and user identity to the long-link sync service singleton. setup initializes logging for the
 * application. The user id that updateUserInfo sends is read from that logging context, so the
 * logger's user id has to be set before a session can be bound. Business code registers an
 * ISyncCallback for each business name and passes each SyncMessage it receives back through
 * reportMsgReceived.
 */
package com.mpaas.mss.adapter.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.ConnectionListener;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class MPSync {

    public static void initialize(Context context) {
        LongLinkSyncService.getInstance().initialize(context);
    }

    public static void setup(Application application) {
        LoggerFactory.initQuinoxless(application);
    }

    public static void appToForeground() {
        LongLinkSyncService.getInstance().appToForeground();
    }

    public static void appToBackground() {
        LongLinkSyncService.getInstance().appToBackground();
    }

    public static void registerBiz(String biz, ISyncCallback callback) {
        LongLinkSyncService.getInstance().registerBiz(biz, callback);
    }

    public static void unregisterBiz(String biz) {
        LongLinkSyncService.getInstance().unregisterBiz(biz);
    }

    public static void addConnectionListener(ConnectionListener listener) {
        LongLinkSyncService.getInstance().addConnectionListener(listener);
    }

    public static void removeConnectionListener(ConnectionListener listener) {
        LongLinkSyncService.getInstance().removeConnectionListener(listener);
    }

    /**
     * Throws IllegalStateException when the logging context's user id is null or empty. Otherwise
     * it passes that id together with the session id and always returns true, so the boolean never
     * reports a failure.
     */
    public static boolean updateUserInfo(String sessionId) {
        String uid = LoggerFactory.getLogContext().getUserId();
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalStateException("MPLogger.setUserId must be called first!!");
        }

        LongLinkSyncService.getInstance().updateUserInfo(uid, sessionId);
        return true;
    }

    /**
     * Sends null for both the user id and the session id through the same call that updateUserInfo
     * uses.
     */
    public static void clearUserInfo() {
        LongLinkSyncService.getInstance().updateUserInfo(null, null);
    }

    public static void reportMsgReceived(SyncMessage message) {
        LongLinkSyncService.getInstance().reportMsgReceived(message);
    }

    public static boolean isConnected() {
        return LongLinkSyncService.getInstance().isConnected();
    }
}
