/*
 * Packages a scale request for one node as a task: the constructor stores the node id, three scale
 * factors and the world-space flag, and execute passes them unchanged to aliceNodeScale on
 * processor.mAliceMgr.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$10 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float x;
    final float y;
    final float z;
    final boolean worldSpace;

    GameProcessor$10(GameProcessor processor, String nodeId, float sx, float sy, float sz, boolean worldSpace) {
        // This qualified super call makes the given processor the enclosing instance of this inner
        // Task.
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.x = sx;
        this.y = sy;
        this.z = sz;
        this.worldSpace = worldSpace;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceNodeScale(nodeId, x, y, z, worldSpace);
    }
}
