/*
 * Wraps a scale change for the whole scene: when execute runs, it passes the three factors
 * captured at construction to aliceScaleScene on the processor's manager, with no node id
 * involved.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$25 extends GameProcessor.Task {
    final GameProcessor processor;
    final float x;
    final float y;
    final float z;

    GameProcessor$25(GameProcessor processor, float x, float y, float z) {
        processor.super((byte) 0);
        this.processor = processor;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceScaleScene(x, y, z);
    }
}
