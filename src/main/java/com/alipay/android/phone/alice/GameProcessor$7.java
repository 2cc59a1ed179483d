/*
 * Carries a request to bind the guide plane to a node id: execute passes the stored id, unchecked,
 * to aliceBindGuidePlaneNodeId on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$7 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;

    GameProcessor$7(GameProcessor processor, String nodeId) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceBindGuidePlaneNodeId(nodeId);
    }
}
