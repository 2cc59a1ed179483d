/*
 * Listener for AudioInfoConsumer: onInit gets the native init code, onError a code and message,
 * onAudioInfo a Bundle of per-block analysis values.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.audioconsumer;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public interface AudioInfoCallback {
    void onInit(int error);

    void onError(int error, String msg);

    void onAudioInfo(Bundle audioInfo);
}
