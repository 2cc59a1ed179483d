/*
 * Constant paths under one app folder on external storage, computed once when the interface is
 * first loaded.
 */
package com.zenvabex.asiangameshz.config;

import android.os.Environment;

import java.io.File;

public interface ProjectConfig {
    boolean TEST_MODE = false;

    String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "AsianGamesHZ";
    String DIR_CACHE = APP_PATH + File.separator + "cache/";
    String DIR_UPDATE = APP_PATH + File.separator + "update/";
    /**
     * Unlike its siblings it has no trailing slash, so callers must add a separator before
     * appending a file name.
     */
    String DIR_IMG = APP_PATH + File.separator + "image";
    String DIR_VIDEO = APP_PATH + File.separator + "video/";
    String DIR_AUDIO = APP_PATH + File.separator + "audio/";
    String LOGCAT_DIR = APP_PATH + File.separator + "Log/";
    String CRASH_DIR = APP_PATH + File.separator + "crash/";

}
