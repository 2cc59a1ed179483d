/*
 * Packages an ambient light color change: the constructor stores three color channels, and execute
 * passes them as red, green and blue to aliceSetLightAmbientColor.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$26 extends GameProcessor.Task {
    final GameProcessor processor;
    final float red;
    final float green;
    final float blue;

    GameProcessor$26(GameProcessor processor, float r, float g, float b) {
        processor.super((byte) 0);
        this.processor = processor;
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    @Override
    final void execute() {
        // No node id is passed here, unlike the color task for a single light.
        processor.mAliceMgr.aliceSetLightAmbientColor(red, green, blue);
    }
}
