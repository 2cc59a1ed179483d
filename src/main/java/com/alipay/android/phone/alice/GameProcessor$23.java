/*
 * Carries a face-tracking toggle for one node: the constructor keeps the node id and flag, and the
 * public execute passes them to aliceSetNodeFaceTrack on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$23 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final boolean isTrack;

    GameProcessor$23(GameProcessor processor, String nodeId, boolean isTrack) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.isTrack = isTrack;
    }

    @Override
    public final void execute() {
        processor.mAliceMgr.aliceSetNodeFaceTrack(nodeId, isTrack);
    }
}
