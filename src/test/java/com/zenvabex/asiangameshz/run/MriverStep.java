/*
 * Runs the mini-program container's host-side calls for a run step and turns each outcome into one
 * log line. run parses the JSON argument (null or blank gives an empty object) and switches on the
 * action. Most actions return their result at once. updateApp and downloadAppPackage instead pass
 * a callback that adds a text to a small queue, and await runs the main looper and polls that
 * queue until a text arrives or the wait ends. The start action shares JsStep's state: it resets
 * the steps' app, adds keys to JsStep.START_PARAMS and reopens the page through JsStep.page.
 */
package com.zenvabex.asiangameshz.run;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mariver.app.api.mtop.SendMtopResponse;
import com.mpaas.mariver.mtop.SendMtopProxyImpl;
import com.mpaas.mriver.api.app.MriverApp;
import com.mpaas.mriver.api.debug.MriverDebug;
import com.mpaas.mriver.api.resource.MriverResource;
import com.mpaas.opensdk.util.ThreadExecutor;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The run command's step {@code mriver <action> <json>}: what a host app calls of the mini-program
 * container's API, with what came back.
 * <ul>
 * <li>{@code updateApp {"appId"}}, {@code downloadAppPackage {"appId"}}, {@code getAppModel {"appId"}}: MriverResource.</li>
 * <li>{@code enableVerify {"type","key"}}, {@code disableVerify}: package verification (the config it sets).</li>
 * <li>{@code preset}: the preset app of the H5 app center's provider.</li>
 * <li>{@code debugAppByUri {"uri"}}, {@code setWssHost {"host"}}: MriverDebug; {@code app {"appId"}}: the running app.</li>
 * <li>{@code mtop {"api","v"}}: an mtop call (SendMtopProxyImpl).</li>
 * <li>{@code start {"page"}}: the js steps' app starts again with these start params.</li>
 * </ul>
 */
public final class MriverStep {
    /**
     * The deadline for await, in seconds: 10 gives a 10 000 ms limit counted from the call of
     * await.
     */
    private static final long WAIT_S = 10;

    private MriverStep() {
    }

    public static String run(Activity activity, String action, String json) throws Exception {
        final JSONObject args = json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json);
        // Callbacks fill the queue with add, which throws IllegalStateException once four texts
        // wait unread; await takes only the first text to arrive.
        final BlockingQueue<String> result = new ArrayBlockingQueue<>(4);
        switch (action) {
            case "updateApp":
                // onSuccess builds one line naming each updated app by its id and version, each
                // pair after a space; an empty list gives just "updated:".
                MriverResource.updateApp(args.getString("appId"), new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> appModels) {
                        StringBuilder apps = new StringBuilder("updated:");
                        for (AppModel appModel : appModels) {
                            apps.append(' ').append(appModel.getAppId()).append(' ').append(appModel.getAppVersion());
                        }
                        result.add(apps.toString());
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        result.add("update failed: " + e.getCode() + " " + e.getMessage());
                    }
                });
                return await(result);
            case "downloadAppPackage":
                MriverResource.downloadAppPackage(args.getString("appId"), new PackageDownloadCallback() {
                    // onPrepare and onProgress add nothing, so only cancel, finish or failure can
                    // end await before its deadline.
                    @Override
                    public void onPrepare(String url) {
                    }

                    @Override
                    public void onProgress(String url, int progress) {
                    }

                    @Override
                    public void onCancel(String url) {
                        result.add("download cancelled");
                    }

                    @Override
                    public void onFinish(String path) {
                        // On finish the model is looked up again by the same appId, so the line
                        // also shows whether the resource manager now counts the package as
                        // downloaded.
                        AppModel appModel = MriverResource.getAppModel(args.getString("appId"));
                        result.add("downloaded " + path + ", package downloaded: " + RVProxy.get(RVResourceManager.class).isDownloaded(appModel));
                    }

                    @Override
                    public void onFailed(String url, int errorCode, String errorMsg) {
                        result.add("download failed: " + errorCode + " " + errorMsg);
                    }
                });
                return await(result);
            case "getAppModel": {
                AppModel appModel = MriverResource.getAppModel(args.getString("appId"));
                return appModel == null ? "no app model" : "app model " + JSON.toJSONString(appModel.getAppInfoModel());
            }
            case "enableVerify":
                MriverResource.enableVerify(args.getString("type"), args.getString("key"));
                // Both verify actions read h5_shouldverifyapp back through RVConfigService, with a
                // null default, so the line shows the config value left after the call.
                return "h5_shouldverifyapp = " + RVProxy.get(RVConfigService.class).getConfig("h5_shouldverifyapp", null);
            case "disableVerify":
                MriverResource.disableVerify();
                return "h5_shouldverifyapp = " + RVProxy.get(RVConfigService.class).getConfig("h5_shouldverifyapp", null);
            case "preset": {
                // The provider is looked up by its class name; a null result gives "no preset
                // provider" instead of reading a package.
                H5AppCenterPresetProvider provider = (H5AppCenterPresetProvider) H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
                if (provider == null) {
                    return "no preset provider";
                }
                H5PresetPkg pkg = provider.getH5PresetPkg();
                return "preset apps " + JSON.toJSONString(pkg.getPreSetInfo()) + " in assets " + pkg.getPresetPath();
            }
            case "debugAppByUri":
                MriverDebug.debugAppByUri(activity, Uri.parse(args.getString("uri")));
                return "debugging " + args.getString("uri");
            case "setWssHost":
                MriverDebug.setWssHost(args.getString("host"));
                // The line shows remote_debug_server read back from the config, with a null
                // default, after setWssHost.
                return "remote_debug_server = " + RVProxy.get(RVConfigService.class).getConfig("remote_debug_server", null);
            case "app": {
                App app = MriverApp.findAppByAppId(args.getString("appId"));
                // The start params are shown as a JSON object converted by BundleUtils, next to
                // the URI of the app's active page.
                return app == null ? "not running" : "running, page " + app.getActivePage().getPageURI()
                        + ", start params " + BundleUtils.toJSONObject(app.getStartParams()).toJSONString();
            }
            case "start": {
                // the steps' app starts again with these start params (e.g. page), as a host app starts it
                JsStep.reset();
                // Each value is stored with getString, so numbers or objects in the JSON are
                // stored as their text; keys put by earlier starts stay in START_PARAMS, because
                // JsStep.reset does not clear it.
                for (String key : args.keySet()) {
                    JsStep.START_PARAMS.putString(key, args.getString(key));
                }
                // After reset sPage is null, so page opens the app again with the new params and
                // gives its first page.
                return "started, page " + JsStep.page(activity).getPageURI();
            }
            case "mtop": {
                // requestSync waits for the mtop answer; the line adds the data as text only when
                // the response carries data.
                SendMtopResponse response = new SendMtopProxyImpl(new ThreadExecutor())
                        .requestSync(new SendMtopParams(args.getString("api"), args.getString("v")));
                return "mtop: success " + response.success + ", code " + response.errorCode + ", message " + response.errorMsg
                        + (response.data == null ? "" : ", data " + new String(response.data));
            }
            default:
                throw new IllegalArgumentException("unknown mriver action: " + action);
        }
    }

    /**
     * Each round runs the main looper for 50 ms through JsStep.settle, so answers posted there get
     * delivered. It then polls for 10 ms, so a round takes about 60 ms and 10 s allows roughly 166
     * rounds.
     */
    private static String await(BlockingQueue<String> result) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_S * 1000;
        while (System.currentTimeMillis() < end) {
            JsStep.settle(50);
            String value = result.poll(10, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
        }
        // On timeout the step logs "no answer"; a later callback still adds to the queue, but
        // nothing reads it after this.
        return "no answer";
    }
}
