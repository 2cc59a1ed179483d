/*
 * Wraps a guide-plane enable toggle: when execute runs, it passes the flag captured at
 * construction to aliceEnableGuidePlane on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$3 extends GameProcessor.Task {
    final GameProcessor processor;
    final boolean enable;

    GameProcessor$3(GameProcessor processor, boolean enable) {
        // This qualified super call binds the enclosing processor.
        processor.super((byte) 0);
        this.processor = processor;
        this.enable = enable;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceEnableGuidePlane(enable);
    }
}
