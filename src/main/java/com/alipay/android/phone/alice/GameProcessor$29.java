/*
 * Packages a change to a light's inner angle: execute passes the stored node id and angle to
 * aliceSetLightInnerAngle, the counterpart of the outer-angle task.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$29 extends GameProcessor.Task {
    final GameProcessor processor;
    final String nodeId;
    final float innerAngle;

    GameProcessor$29(GameProcessor processor, String nodeId, float angle) {
        processor.super((byte) 0);
        // Makes the given processor the enclosing instance of this inner Task.
        this.processor = processor;
        this.nodeId = nodeId;
        this.innerAngle = angle;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetLightInnerAngle(nodeId, innerAngle);
    }
}
