/*
 * Wraps a change to a light's outer angle: the constructor stores the node id and angle, and
 * execute passes both to aliceSetLightOuterAngle on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$2 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float outerAngle;

    GameProcessor$2(GameProcessor processor, String nodeId, float angle) {
        processor.super((byte) 0);
        this.processor = processor;
        this.nodeId = nodeId;
        // The angle is stored without any unit conversion or clamping.
        outerAngle = angle;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetLightOuterAngle(nodeId, outerAngle);
    }
}
