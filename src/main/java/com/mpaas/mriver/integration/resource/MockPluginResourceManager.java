/*
 * Serves plugins bundled in the app's assets instead of fetching them. Only app ids in a static
 * whitelist are ever reported as available or given an install path. installPlugins unzips each
 * plugin's asset archive into a per-plugin directory under the app's files dir. isAvailable and
 * getInstallPath resolve that same directory through buildPluginPath, so a plugin reads as
 * available only after it has been extracted. Downloading does nothing and reports success.
 */
package com.mpaas.mriver.integration.resource;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
Product = ":com-mpaas-mriver-mriver")
public class MockPluginResourceManager implements RVPluginResourceManager {
    /**
     * Filled once in the static initializer. Plugins whose app id is absent get no install path,
     * and any list containing one is reported as unavailable.
     */
    private static final List<String> pluginWhitelist = new ArrayList<>();

    static {
        pluginWhitelist.add("2019072565980429");
    }

    @Override
    public void savePluginModelList(List< PluginModel > pluginModels) {}

    @Override
    public PluginModel getRequiredPlugin(String pluginAppId, String requiredVersion) {
        // Always returns null, whatever id and version are asked for.
        return null;
    }

    @Override
    public boolean isAvailable(AppModel parent, List< PluginModel > pluginList) {
        // An empty list skips the loop and returns true. The first plugin that is not whitelisted,
        // or that is whitelisted but has no directory on disk, ends the check with false.
        boolean ret = true;
        for (PluginModel pluginModel: pluginList) {
            if (pluginWhitelist.contains(pluginModel.getAppId())) {
                String installPath = buildPluginPath(pluginModel);
                if (FileUtils.exists(installPath)) {
                    ret = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return ret;
    }

    @Override
    public void downloadPlugins(AppModel parent, final List< PluginModel > pluginList, @Nullable PluginDownloadCallback callback) {
        // No download takes place, because plugins are read from assets at install time. A given
        // callback is told of success at once.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void installPlugins(AppModel parent, List< PluginModel > pluginList, @Nullable PluginInstallCallback installCallback) {
        // Becomes false on the first extraction failure, but the loop keeps going, so the
        // remaining plugins are still installed.
        boolean success = true;
        for (PluginModel pluginModel: pluginList) {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            String targetPath = buildPluginPath(pluginModel);

            InputStream is = null;
            try {
                is = context.getAssets().open("plugins/" + pluginModel.getAppId() + ".amr");
                ZipUtils.unZip(is, targetPath);
            } catch (Throwable t) {
                RVLogger.e("installApp exception!", t);
                if (installCallback != null) {
                    // Each failed plugin is reported on its own, with code 0 and the exception
                    // message, before the overall result is sent.
                    installCallback.onSingleFailed(pluginModel, 0, t.getMessage());
                }
                success = false;
            } finally {
                // Runs whether the unzip succeeded or threw, so the asset stream is closed on both
                // paths.
                IOUtils.closeQuietly(is);
            }
        }
        // The overall outcome is reported once, after every plugin has been tried: onSuccess(null)
        // if all were extracted, otherwise onFailed with code 0.
        if (installCallback != null) {
            if (success) {
                installCallback.onSuccess(null);
            } else {
                installCallback.onFailed(0, "Mocked!");
            }
        }
    }

    @Nullable
    private static String buildPluginPath(PluginModel pluginModel) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // Absolute path of the child "plugin_" plus the app id under the application files dir.
        // Install and lookup both use it, which keeps them in agreement.
        return new File(context.getFilesDir(), "plugin_" + pluginModel.getAppId()).getAbsolutePath();
    }

    @Override
    public String getInstallPath(AppModel appModel, PluginModel plugin) {
        // A plugin outside the whitelist gets null, even if a matching directory exists.
        return pluginWhitelist.contains(plugin.getAppId()) ? buildPluginPath(plugin) : null;
    }
}
