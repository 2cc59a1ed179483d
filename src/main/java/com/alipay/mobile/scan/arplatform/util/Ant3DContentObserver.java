/*
 * Reacts to content change notifications by checking the music stream volume. When it differs from
 * the last value seen, the new level is sent to the JS bridge and the 3D view as a fraction of the
 * maximum. The constructor reads the starting volume, so the first notification forwards only a
 * real change. Both targets are held weakly: the observer does not keep them alive and skips any
 * that have been collected.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;

import java.lang.ref.WeakReference;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="\u003aandroid-phone-wallet-arplatform")
public class Ant3DContentObserver extends ContentObserver {
    private static final String TAG = "Ant3DContentObserver";
    private Context context;
    /**
     * Last known music stream volume; it stays 0 if reading it in the constructor fails.
     */
    private int currentVolume = 0;
    private WeakReference<JSBridgeSupportImpl> implRef;
    private WeakReference<Ant3DView> ant3DViewRef;

    public Ant3DContentObserver(Context c, Handler handler,  JSBridgeSupportImpl ant3DImpl, Ant3DView ant3DView) {
        super(handler);
        context = c;
        implRef = new WeakReference<>(ant3DImpl);
        ant3DViewRef = new WeakReference<>(ant3DView);

        try {
            AudioManager mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable t) {
            Logger.e(TAG, "", t);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d(TAG, "Ant3DContentObserver.onChange");
        double volume = 0f;
        int streamVolume = 0;
        try {
            AudioManager mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // For a stream volume of 7 with a maximum of 15, volume is about 0.467; if reading
            // fails, both values stay 0.
            volume = (double)streamVolume / (double)streamMaxVolume;
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        // Notifications that leave the stream volume unchanged are ignored, so other content
        // changes do not resend the same level.
        if (currentVolume != streamVolume) {
            currentVolume = streamVolume;
            if (implRef != null && implRef.get() != null) {
                implRef.get().updateSystemVolume(String.valueOf(volume));
            }
            if (ant3DViewRef != null && ant3DViewRef.get() != null) {
                // volume is [0, 1.0]
                ant3DViewRef.get().onJsEvent("onVolumeChanged", "{\"volume\":"+volume+"}");
            }
        }
    }
}
