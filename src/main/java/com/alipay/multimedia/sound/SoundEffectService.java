package com.alipay.multimedia.sound;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 提示音 service
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface SoundEffectService {

    /**
     * 创建一个 SoundEffect
     * 这里有个前提，一个实例播放结束后可以重复播放，不可以并发播放，否则会报错
     * @param context   上下文
     * @param resId     提示音 resId
     */
    SoundEffect create(Context context, int resId);

    SoundEffect create(Context context, int resId, SoundEffect.Options options);

}
