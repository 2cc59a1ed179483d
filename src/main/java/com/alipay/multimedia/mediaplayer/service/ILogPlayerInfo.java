/*
 * One-method contract for an object that returns a text summary of a player instance.
 */
package com.alipay.multimedia.mediaplayer.service;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface ILogPlayerInfo {

    /**
     * 返回 Player 实例上的信息
     */
    String getPlayerInsInfo();

}
