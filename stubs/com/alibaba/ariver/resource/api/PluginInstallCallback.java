// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of a plug-in install.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface PluginInstallCallback {
    void onSuccess(List<PluginModel> plugins);

    void onSingleFailed(PluginModel plugin, int code, String message);

    void onFailed(int code, String message);
}
