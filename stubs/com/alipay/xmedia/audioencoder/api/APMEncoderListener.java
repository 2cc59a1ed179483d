// Stand-in for the xmedia audio encoder's listener.
package com.alipay.xmedia.audioencoder.api;

public interface APMEncoderListener {
    void onEncoderRelease();

    void onEncoderCancel();

    void onEncodeError(int errorCode, String message);

    void onEncodeFinished(EncodeResult encodeResult);
}
