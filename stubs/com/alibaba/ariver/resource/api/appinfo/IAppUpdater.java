// Stand-in for the mini-program container kernel (host, not rebuilt): an app info updater.
package com.alibaba.ariver.resource.api.appinfo;

public interface IAppUpdater {
    void updateApp(UpdateAppParam param, UpdateAppCallback callback);

    void updatePlugin(UpdatePluginParam param, UpdatePluginCallback callback);
}
