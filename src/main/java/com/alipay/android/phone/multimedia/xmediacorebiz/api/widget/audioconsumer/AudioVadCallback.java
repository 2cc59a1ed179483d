/*
 * Listener for AudioVadConsumer: onError gets a code and message, onVadInfo a Bundle holding the
 * integer voice_status for each processed block.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.audioconsumer;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public interface AudioVadCallback {
    void onError(int error, String msg);

    void onVadInfo(Bundle audioInfo);
}
