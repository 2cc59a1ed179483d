// Stand-in for the H5 container (Nebula, host, not rebuilt): the preset packages: their infos by app id and the assets folder that holds them.
package com.alipay.mobile.nebula.appcenter;

import java.util.Map;

public class H5PresetPkg {
    private Map<String, H5PresetInfo> mPreSetInfo;
    private String mPresetPath;

    public Map<String, H5PresetInfo> getPreSetInfo() {
        return mPreSetInfo;
    }

    public void setPreSetInfo(Map<String, H5PresetInfo> preSetInfo) {
        mPreSetInfo = preSetInfo;
    }

    public String getPresetPath() {
        return mPresetPath;
    }

    public void setPresetPath(String presetPath) {
        mPresetPath = presetPath;
    }
}
