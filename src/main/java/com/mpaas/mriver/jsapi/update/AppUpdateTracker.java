/*
 * A single process-wide instance: track records the appId and immediately queries for an update.
 * On success, the app's installed version is compared with the latest one in the app-info store,
 * "checkForUpdate" is sent with hasUpdate, and only if a newer version exists is its package
 * prepared, followed by "updateReady" or "updateFailed". All events pass through sendEventToApp,
 * which drops them with a log line when the app or its top render is not found.
 */
package com.mpaas.mriver.jsapi.update;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.ResourceUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.base.util.MREngineUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Tracks apps that asked for update checks, downloads newer versions
// and notifies the app's top render of the results.
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class AppUpdateTracker {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static AppUpdateTracker instance;
    private final Set<String> trackedAppIds = new HashSet<>();

    public static AppUpdateTracker getInstance() {
        if (instance == null) {
            synchronized (AppUpdateTracker.class) {
                if(instance == null) {
                    instance = new AppUpdateTracker();
                }
            }
        }
        return instance;
    }

    private AppUpdateTracker() {
    }

    public void track(String appId) {
        // Adding an appId that is already present changes nothing, but a fresh update request is
        // still issued on every call.
        trackedAppIds.add(appId);

        requestUpdate(appId);
    }

    public void unTrack(String appId) {
        trackedAppIds.remove(appId);
    }

    private void requestUpdate(final String appId) {
        final UpdateAppParam updateAppParam = new UpdateAppParam(appId, "*");

        RVProxy.get(AppUpdaterProxy.class).getAppUpdater(appId, null)
                .updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> updatedApps) {
                        AppModel updateApp = null;
                        // Only the entry for this appId is used; other apps returned in the same
                        // result are ignored.
                        for (AppModel appModel : updatedApps) {
                            if (appModel.getAppId().equals(appId)) {
                                updateApp = appModel;
                                break;
                            }
                        }

                        // An update result with no entry for this app is reported as no update,
                        // without any version comparison.
                        if (updateApp == null) {
                            notifyUpdateCheck(appId, false);
                            return;
                        }

                        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
                        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);

                        // Versions come from the resource manager and the app-info store, not from
                        // the matched updateApp model itself.
                        String installedVersion = resourceManager.getInstalledAppVersion(appId);

                        AppModel latestApp = appInfoManager.getAppModel(AppInfoQuery.make(appId));
                        String latestVersion = null;
                        if (latestApp != null) {
                            latestVersion = latestApp.getAppVersion();
                        }

                        // Only a result of 1 counts as newer; equal versions or any other result
                        // report no update and stop before any download.
                        int compare = RVResourceUtils.compareVersion(latestVersion, installedVersion);

                        // The check result is sent before preparation starts, so the page always
                        // gets checkForUpdate first and at most one later updateReady or
                        // updateFailed.
                        notifyUpdateCheck(appId, compare == 1);
                        if (compare != 1) {
                            RVLogger.d("AppUpdateTracker", "Not request downloading due to latest version.");
                            return;
                        }

                        ResourceUtils.prepare(appId, latestVersion, new PackageInstallCallback() {
                            @Override
                            public void onResult(boolean success, String msg) {
                                JSONObject data = new JSONObject();
                                data.put("success", success);
                                // The success flag is both sent in the data and used to pick the
                                // event name.
                                sendEventToApp(appId, success ? "updateReady" : "updateFailed", data);
                            }
                        });
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        // Update query failures are reported to the page as hasUpdate false, the
                        // same as a missing entry.
                        RVLogger.d("AppUpdateTracker", "onError " + e);
                        notifyUpdateCheck(appId, false);
                    }
                });
    }

    private static void notifyUpdateCheck(String appId, boolean hasUpdate) {
        JSONObject data = new JSONObject();
        data.put("hasUpdate", hasUpdate);

        sendEventToApp(appId, "checkForUpdate", data);
    }

    /**
     * Events reach the page only while the app is running; if it has exited, the result is logged
     * and lost.
     */
    private static void sendEventToApp(String appId, String event, JSONObject data) {
        App app = RVProxy.get(AppManager.class).findAppByAppId(appId);
        if (app == null) {
            RVLogger.d("AppUpdateTracker", "unable to send event to " + appId);
            return;
        }

        // Only the topmost render receives the event, not every page of the app.
        Render render = app.getEngineProxy().getTopRender();
        if (render == null) {
            RVLogger.d("AppUpdateTracker", "render is null");
            return;
        }

        MREngineUtils.sendToRender(render, event, data, null);
    }
}
