/*
 * Packages a visibility change for one node: execute passes the stored node id and visible flag to
 * aliceSetNodeVisible on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$24 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final boolean visible;

    GameProcessor$24(GameProcessor processor, String nodeId, boolean visible) {
        // This qualified super call binds the enclosing GameProcessor.
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.visible = visible;
    }

    @Override
    public final void execute() {
        processor.mAliceMgr.aliceSetNodeVisible(nodeId, visible);
    }
}
