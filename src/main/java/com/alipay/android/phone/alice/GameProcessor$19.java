/*
 * Carries a request to clear additive blending on one target node: execute passes the stored node
 * id to aliceClearAnimationAdditiveBlending on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$19 extends GameProcessor.Task {
    final GameProcessor processor;
    final String targetNodeId;

    GameProcessor$19(GameProcessor processor, String targetNodeId) {
        // Binds the given processor as the enclosing instance.
        processor.super((byte) 0);
        this.processor = processor;
        this.targetNodeId = targetNodeId;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceClearAnimationAdditiveBlending(targetNodeId);
    }
}
