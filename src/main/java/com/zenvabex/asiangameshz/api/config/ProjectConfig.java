package com.zenvabex.asiangameshz.api.config;

import java.io.File;

/**
 * The current code's name for config.ProjectConfig: its paths, plus the splash folder.
 */
public interface ProjectConfig extends com.zenvabex.asiangameshz.config.ProjectConfig {
    String DIR_LOADING = APP_PATH + File.separator + "loading/";
}
