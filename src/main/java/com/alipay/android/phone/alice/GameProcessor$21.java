/*
 * Wraps an animation load by file path: execute passes the stored path, unchanged and unchecked,
 * to aliceLoadAnimation on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$21 extends GameProcessor.Task {
    final GameProcessor processor;
    final String filePath;

    GameProcessor$21(GameProcessor processor, String filePath) {
        // This qualified super call ties the task to its processor.
        processor.super((byte) 0);
        this.processor = processor;
        this.filePath = filePath;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceLoadAnimation(filePath);
    }
}
