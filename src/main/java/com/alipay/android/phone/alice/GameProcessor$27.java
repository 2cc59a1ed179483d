/*
 * Carries a color change for one light node: execute passes the stored node id and three color
 * channels to aliceSetLightColor on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$27 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float red;
    final float green;
    final float blue;

    GameProcessor$27(GameProcessor processor, String nodeId, float r, float g, float b) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        // r, g and b are stored as red, green and blue, in the order the manager call takes them.
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetLightColor(nodeId, red, green, blue);
    }
}
