package com.alibaba.ariver.commonability.map.app.style;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * Where the custom map styles the pages name are kept (a folder of the app's cache), made ready
 * before a map is made.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public enum CustomMapStyle {
    INSTANCE;

    private File mDirectory;

    public synchronized void prepareResources() {
        Context context = ProcessUtils.getContext();
        if (mDirectory == null && context != null) {
            File directory = new File(context.getCacheDir(), "map_style");
            if (directory.isDirectory() || directory.mkdirs()) {
                mDirectory = directory;
            }
        }
    }

    public File getDirectory() {
        return mDirectory;
    }
}
