/*
 * Packages a cross-fade between two animation clips: execute passes the stored source clip id,
 * destination clip id and duration to aliceCrossFadeAnimation on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$20 extends GameProcessor.Task {
    final GameProcessor processor;
    final String srcClipId;
    final String dstClipId;
    final float duration;

    GameProcessor$20(GameProcessor processor, String srcClipId, String dstClipId, float duration) {
        processor.super((byte) 0);
        this.processor = processor;
        this.srcClipId = srcClipId;
        this.dstClipId = dstClipId;
        // The duration is stored as given, so zero or negative values are not filtered out here.
        this.duration = duration;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceCrossFadeAnimation(srcClipId, dstClipId, duration);
    }
}
