/*
 * Turns the framework's user-leave-hint local broadcast into a UserLeaveHintMessage on the shared
 * message queue, so the event is queued rather than handled on the receiving thread. The
 * constructor registers the receiver with LocalBroadcastManager and release unregisters it. Both
 * do nothing when no application context is available.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageQueue;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.UserLeaveHintMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * This class is used to handle life cycle of session for biz.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
                Product = ":android-phone-multimedia-xmediacorebiz")
public class XLifecycleManager {
    private static final String             TAG                              = "XLifecycleManager";
    private static final String             FRAMEWORK_ACTIVITY_USERLEAVEHINT = "com.alipay.mobile.framework.USERLEAVEHINT";
    private LifecycleReceiver mLifecycleReceiver;
    private XMessageQueue                   mMessenger;
    private Context                         mContext;

    public XLifecycleManager(XMessageQueue messenger) {
        mMessenger = messenger;

        mContext = AppUtils.getApplicationContext();
        // Without an application context no receiver is registered and mLifecycleReceiver stays
        // null. release checks the same context, so it never unregisters a receiver that was never
        // registered.
        if (mContext != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            mLifecycleReceiver = new LifecycleReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(FRAMEWORK_ACTIVITY_USERLEAVEHINT);
            localBroadcastManager.registerReceiver(mLifecycleReceiver, intentFilter);
        }
    }

    public void release() {
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLifecycleReceiver);
        }
    }

    private void onBackground() {
        UserLeaveHintMessage message = new UserLeaveHintMessage();
        // Only enqueues; the message is processed by whatever runs the queue's loop.
        mMessenger.enqueue(message);
    }

    /**
     * Process Alipay broadcast.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product",
                    Product = ":android-phone-multimedia-xmediacorebiz")
    final class LifecycleReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            XLog.i(TAG, "receive action: " + intent.getAction());
            // Other actions are logged and ignored, though the filter admits only this one.
            if (FRAMEWORK_ACTIVITY_USERLEAVEHINT.equals(intent.getAction())) {
                onBackground();
            }
        }
    }
}
