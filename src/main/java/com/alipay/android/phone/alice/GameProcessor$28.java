/*
 * Wraps a change to a light's range: when execute runs, the node id and range captured by the
 * constructor go to aliceSetLightRange on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$28 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float range;

    GameProcessor$28(GameProcessor processor, String nodeId, float range) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        // The range is not checked here for zero or negative values.
        this.range = range;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetLightRange(nodeId, range);
    }
}
