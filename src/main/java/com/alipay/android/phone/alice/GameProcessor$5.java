/*
 * Packages the guide plane's plane color as a task: execute passes the stored red, green, blue and
 * alpha values to aliceSetGuidePlanePlaneColor on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$5 extends GameProcessor.Task {
    final GameProcessor processor;
    final float red;
    final float green;
    final float blue;
    final float alpha;

    GameProcessor$5(GameProcessor processor, float r, float g, float b, float a) {
        processor.super((byte) 0);
        this.processor = processor;
        this.red = r;
        this.green = g;
        this.blue = b;
        // No clamping is applied, so the values reach the manager as given.
        this.alpha = a;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceSetGuidePlanePlaneColor(red, green, blue, alpha);
    }
}
