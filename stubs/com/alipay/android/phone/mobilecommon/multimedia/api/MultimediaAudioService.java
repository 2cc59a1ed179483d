// Stand-in for the multimedia framework's audio service: whether a headset is plugged in.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;
import android.media.AudioManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MultimediaAudioService {
    @SuppressWarnings("deprecation")
    public boolean hasHeadset() {
        AudioManager am = (AudioManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
    }
}
