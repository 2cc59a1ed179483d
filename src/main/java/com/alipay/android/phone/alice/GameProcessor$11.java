/*
 * Wraps a billboard toggle for one node as a task: execute passes the stored node id and flag
 * straight to aliceSetNodeBillboard on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$11 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final boolean active;

    GameProcessor$11(GameProcessor processor, String nodeId, boolean active) {
        // The qualified super call binds the given processor as the enclosing instance.
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.active = active;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetNodeBillboard(nodeId, active);
    }
}
