/*
 * Packages additive-blending settings for one target node: execute passes the stored node id,
 * property id and value array to aliceSetAnimationAdditiveBlending.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$18 extends GameProcessor.Task {
    final GameProcessor processor;
    final String targetNodeId;
    final int propertyId;
    final float[] keyValues;

    GameProcessor$18(GameProcessor processor, String targetNodeId, int propertyId, float[] keyValues) {
        processor.super((byte) 0);
        this.processor = processor;
        this.targetNodeId = targetNodeId;
        this.propertyId = propertyId;
        // The array is stored by reference, so any write the caller makes to it before execute
        // runs changes what the manager receives.
        this.keyValues = keyValues;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetAnimationAdditiveBlending(targetNodeId, propertyId, keyValues);
    }
}
