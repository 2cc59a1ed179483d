/*
 * Defines an animation clip as a task: execute passes the stored clip id, animation id and begin
 * and end values to aliceCreateAnimationClip on the processor's manager.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class GameProcessor$17 extends GameProcessor.Task {
    final GameProcessor processor;
    final String clipId;
    final String animId;
    final int begin;
    final int end;

    GameProcessor$17(GameProcessor processor, String clipId, String animId, int begin, int end) {
        processor.super((byte) 0);
        this.processor = processor;
        this.clipId = clipId;
        this.animId = animId;
        // begin and end are stored as given; nothing here checks that begin is no larger than end.
        this.begin = begin;
        this.end = end;
    }

    @Override
    final void execute() {
        processor.mAliceMgr.aliceCreateAnimationClip(clipId, animId, begin, end);
    }
}
