/*
 * Packages a node translation: the constructor stores the node id, the offsets dx, dy and dz as x,
 * y and z, and the world-space flag, and execute passes them to aliceNodeTranslate.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$8 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float x;
    final float y;
    final float z;
    final boolean worldSpace;

    GameProcessor$8(GameProcessor processor, String nodeId, float dx, float dy, float dz, boolean worldSpace) {
        // This qualified super call binds the task to the given processor.
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.x = dx;
        this.y = dy;
        this.z = dz;
        this.worldSpace = worldSpace;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceNodeTranslate(nodeId, x, y, z, worldSpace);
    }
}
