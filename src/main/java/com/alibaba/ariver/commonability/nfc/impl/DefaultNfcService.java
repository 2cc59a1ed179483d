/*
 * Keeps the current activity through a weak reference, together with that activity's adapter, both
 * set by onCreate. enableNFC and discovery both work on that activity, so with no live activity
 * bound, discovery does nothing and enableNFC reports false. Switching activities stops dispatch
 * on the old one before rebinding. mDispatching records whether foreground dispatch is on, so
 * stopDiscovery disables it only after a start.
 */
package com.alibaba.ariver.commonability.nfc.impl;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

/**
 * NFC on the calling activity: its adapter, the settings round trip that enables NFC, and the
 * foreground dispatch that sends discovered tags to the activity as new intents.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class DefaultNfcService implements NfcService {

    private static final String TAG = "CommonAbility#DefaultNfcService";
    /**
     * Starts as an empty reference so get() returns null instead of the field needing a null
     * check. Being weak, it does not keep a finished activity alive.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private NfcAdapter mAdapter;
    private boolean mDispatching;

    @Override
    public void onCreate(Activity activity) {
        // Binding the same activity again does nothing, so a repeated onCreate keeps dispatch
        // running. For a new activity, stopDiscovery runs first, while mActivity still points at
        // the old activity.
        if (activity != null && activity != mActivity.get()) {
            stopDiscovery();
            mActivity = new WeakReference<>(activity);
            // NfcAdapter returns null on a device without NFC hardware, which isAvailable reports.
            mAdapter = NfcAdapter.getDefaultAdapter(activity);
        }
    }

    @Override
    public boolean isAvailable() {
        return mAdapter != null;
    }

    @Override
    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * Opens the system NFC settings; when the activity is back in front, tells whether NFC is on.
     */
    @Override
    public void enableNFC(final OnNFCSettingListener listener) {
        final Activity activity = mActivity.get();
        if (activity == null) {
            // With no live activity, the listener is answered at once with false, so it must be
            // non-null.
            listener.onCompleted(false);
            return;
        }
        final Application application = activity.getApplication();
        // The callback removes itself at the first resume or destroy of this same activity,
        // whichever comes first, and ignores events of other activities.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    // isEnabled reads the adapter's state at the moment of the resume, after the
                    // user returns from settings.
                    listener.onCompleted(isEnabled());
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    // If the activity is destroyed before it resumes, the listener gets false and
                    // no NFC state is read.
                    listener.onCompleted(false);
                }
            }
        });
        // The callback is registered before settings open, so the resume that follows the return
        // is not missed.
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    @Override
    public void startDiscovery(String[][] techLists) {
        Activity activity = mActivity.get();
        if (mAdapter == null || activity == null) {
            return;
        }
        // Targets the activity's own class with SINGLE_TOP, so a discovered tag reaches the
        // existing instance as a new intent instead of starting another one.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system fill the tag extras into the intent when it is sent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
        // Android requires this call while the activity is in the foreground, so startDiscovery
        // must be called after the activity resumes.
        mAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        mDispatching = true;
        RVLogger.d(TAG, "foreground dispatch on");
    }

    @Override
    public void stopDiscovery() {
        Activity activity = mActivity.get();
        // The adapter call is skipped when dispatch was not started or the activity is gone, but
        // the flag is always cleared so a later start begins fresh.
        if (mDispatching && mAdapter != null && activity != null) {
            mAdapter.disableForegroundDispatch(activity);
        }
        mDispatching = false;
    }
}
