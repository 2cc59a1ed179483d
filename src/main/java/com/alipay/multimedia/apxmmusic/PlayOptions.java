package com.alipay.multimedia.apxmmusic;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 针对功能进行设置
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":multimedia-apxmmusic", Level = "product")
public class PlayOptions {
    /**
     * 播放暂停时，保持音频通道。默认false 释放音频通道
     */
    public boolean bPuaseAndonAudioFocus = false;
}
