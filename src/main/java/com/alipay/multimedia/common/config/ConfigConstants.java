/*
 * Holds the key string under which the player settings are registered with and read from the
 * config loader.
 */
package com.alipay.multimedia.common.config;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":multimedia-apxmmusic", Level = "product")
public class ConfigConstants {

    public static final String KEY_PLAYER = "APXM_PLAYER";

}
