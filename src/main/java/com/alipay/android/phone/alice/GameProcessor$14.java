/*
 * Packages an alpha change for one node: execute passes the stored node id, alpha value and
 * mesh-part index to aliceModulateAlpha on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$14 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float alpha;
    final int meshPart;

    GameProcessor$14(GameProcessor processor, String nodeId, float alpha, int meshPart) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.alpha = alpha;
        this.meshPart = meshPart;
    }

    @Override
    final void execute() {
        // Neither alpha nor the mesh-part index is checked here; both reach the manager exactly as
        // given.
        processor.mAliceMgr.aliceModulateAlpha(nodeId, alpha, meshPart);
    }
}
