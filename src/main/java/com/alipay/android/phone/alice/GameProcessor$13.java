/*
 * Holds a static-flag change for one node: when execute runs, it hands the node id and boolean
 * captured by the constructor to aliceSetNodeStatic on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$13 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final boolean active;

    GameProcessor$13(GameProcessor processor, String nodeId, boolean active) {
        // This qualified super call supplies the enclosing GameProcessor instance.
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.active = active;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetNodeStatic(nodeId, active);
    }
}
