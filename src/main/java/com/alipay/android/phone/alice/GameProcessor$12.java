/*
 * Carries a set-position request for one node: the constructor captures the node id, three
 * coordinates and the world-space flag, and execute replays them on aliceSetNodePosition.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$12 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float x;
    final float y;
    final float z;
    final boolean worldSpace;

    GameProcessor$12(GameProcessor processor, String nodeId, float dx, float dy, float dz, boolean worldSpace) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.x = dx;
        this.y = dy;
        this.z = dz;
        this.worldSpace = worldSpace;
    }

    @Override
    public final void execute() {
        // The values are passed exactly as stored, with no null or range check on this side.
        processor.mAliceMgr.aliceSetNodePosition(nodeId, x, y, z, worldSpace);
    }
}
