/*
 * Packages an animation-creation request: the constructor stores the animation id, node id,
 * property id, key count, both key arrays and a type, and execute passes all of them to
 * aliceCreateAnimation.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$16 extends GameProcessor.Task {
    final GameProcessor processor;
    final String animId;
    final String nodeId;
    final int propertyId;
    final int keyCount;
    final int[] keyTimes;
    final float[] keyValues;
    final int type;

    GameProcessor$16(GameProcessor processor, String animId, String nodeId, int propertyId,
                     int keyCount, int[] keyTimes, float[] keyValues, int type) {
        processor.super((byte) 0);
        this.processor = processor;
        this.animId = animId;
        this.nodeId = nodeId;
        this.propertyId = propertyId;
        this.keyCount = keyCount;
        // Both arrays are kept by reference, not copied, so any edit the caller makes before
        // execute runs reaches the manager; keyCount is not checked against either array's length.
        this.keyTimes = keyTimes;
        this.keyValues = keyValues;
        this.type = type;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceCreateAnimation(animId, nodeId, propertyId, keyCount, keyTimes, keyValues, type);
    }
}
