// Stand-in for the mini-program container kernel (host, not rebuilt): the apps a build presets (their info and packages).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.InputStream;
import java.util.Map;

public interface RVResourcePresetProxy extends Proxiable {
    Map<String, AppModel> getPresetAppInfos();

    Map<String, PresetPackage> getPresetPackage();

    interface InputStreamGetter {
        InputStream onGetInputStream();
    }

    class PresetPackage {
        private final String mAppId;
        private final String mVersion;
        private final InputStreamGetter mInputStreamGetter;

        public PresetPackage(String appId, String version, InputStreamGetter inputStreamGetter) {
            mAppId = appId;
            mVersion = version;
            mInputStreamGetter = inputStreamGetter;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getVersion() {
            return mVersion;
        }

        public InputStream getInputStream() {
            return mInputStreamGetter.onGetInputStream();
        }
    }
}
