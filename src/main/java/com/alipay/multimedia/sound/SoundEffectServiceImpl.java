/*
 * Implements the sound effect service by passing each create call to SoundEffectManager. Any
 * throwable is logged and turned into a null return, so callers must check for null. The lifecycle
 * hooks do nothing.
 */
package com.alipay.multimedia.sound;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class SoundEffectServiceImpl extends APSoundEffectService {

    private static final String TAG = "SoundEffectServiceImpl";

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public SoundEffect create(Context context, int resId) {
        // The two-argument form uses default Options, with ignoreSystemSilent false.
        return create(context, resId, new SoundEffect.Options());
    }

    @Override
    public SoundEffect create(Context context, int resId, SoundEffect.Options options) {
        // Errors are not rethrown; a null result is the only sign of failure.
        try {
            return SoundEffectManager.get().makeSoundEffect(context, resId, options);
        } catch (Throwable e) {
            MLog.e(TAG, "create resId: " + resId, e);
        }

        return null;
    }
}
