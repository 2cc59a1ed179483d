/*
 * Wraps a guide-plane scale change: when execute runs, it passes the single factor captured at
 * construction to aliceSetGuidePlaneScale on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$6 extends GameProcessor.Task {
    final GameProcessor processor;
    final float scale;

    GameProcessor$6(GameProcessor processor, float scale) {
        // Binds the enclosing processor.
        processor.super((byte) 0);
        this.processor = processor;
        this.scale = scale;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetGuidePlaneScale(scale);
    }
}
