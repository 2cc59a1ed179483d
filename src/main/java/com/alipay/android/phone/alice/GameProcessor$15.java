/*
 * Packages a color change for one node as a task: the constructor keeps the node id, four color
 * channels and a mesh-part index, and execute passes them in that order to aliceModulateColor.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$15 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float red;
    final float green;
    final float blue;
    final float alpha;
    final int meshPart;

    /**
     * r, g, b and a are stored as red, green, blue and alpha, the order in which execute later
     * passes them to the manager.
     */
    GameProcessor$15(GameProcessor processor, String nodeId, float r, float g, float b, float a, int meshPart) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
        this.meshPart = meshPart;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceModulateColor(nodeId, red, green, blue, alpha, meshPart);
    }
}
