// Stand-in for the mini-program container kernel (host, not rebuilt): the plug-in package store.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface RVPluginResourceManager extends Proxiable {
    void savePluginModelList(List<PluginModel> pluginModels);

    PluginModel getRequiredPlugin(String pluginAppId, String requiredVersion);

    boolean isAvailable(AppModel parent, List<PluginModel> pluginList);

    void downloadPlugins(AppModel parent, List<PluginModel> pluginList, PluginDownloadCallback callback);

    void installPlugins(AppModel parent, List<PluginModel> pluginList, PluginInstallCallback installCallback);

    String getInstallPath(AppModel appModel, PluginModel plugin);
}
