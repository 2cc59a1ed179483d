// Stand-in for the patch module's process info (host, not rebuilt): the process name against the package name.
package com.alipay.dexpatch.m;

import android.app.Application;
import android.content.Context;

public class ProcessInfo {
    private final String mProcessName;
    private final String mPackageName;

    public ProcessInfo(Context context) {
        mPackageName = context.getPackageName();
        String name = Application.getProcessName();
        mProcessName = name == null ? mPackageName : name;
    }

    public boolean isMainProcess() {
        return mPackageName.equals(mProcessName);
    }

    public boolean isLiteProcess() {
        return mProcessName.startsWith(mPackageName + ":lite");
    }
}
