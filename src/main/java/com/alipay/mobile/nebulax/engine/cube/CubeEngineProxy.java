/*
 * Runs a Cube app engine inside the NebulaX container in three stages. setup makes sure the UC
 * webview native library exists, fetching it through UCSetup when it is missing, then loads the
 * Cube framework script and native library through CubeSetup; the outcome releases setupLatch.
 * init loads the app's main script on a background thread, blocks on that latch, and only then
 * builds a CKApp from a parameter Bundle. create wraps the resulting cubeApp in a CubeNXView.
 * destroy tears down the views, the app and any pending UCSetup, and coordinates with init through
 * a lock on this.
 */
package com.alipay.mobile.nebulax.engine.cube;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.nebula.provider.H5WebViewPathProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineType;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.BaseEngineProxy;
import com.alipay.mobile.nebulax.engine.cube.app.CubeAppCreator;
import com.alipay.mobile.nebulax.engine.cube.util.CubeErrorMapper;
import com.alipay.mobile.nebulax.engine.cube.util.CubeUserAgent;
import com.alipay.mobile.nebulax.engine.cube.view.CubeNXView;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeSetup;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;

import java.util.concurrent.CountDownLatch;

public class CubeEngineProxy extends BaseEngineProxy {

    /**
     * Non-null only while a UC library fetch is in progress; cleared by its listener and by
     * destroy.
     */
    private UCSetup   ucSetup;
    /**
     * Written by init's worker thread under the lock on this and cleared by destroy; null until
     * init succeeds.
     */
    private CKApp     cubeApp;
    private InitParams initParams;
    /**
     * Counted down once setup finishes or fails, which releases the init thread waiting on it; a
     * count of 1 means one outcome is enough.
     */
    private CountDownLatch setupLatch = new CountDownLatch(1);
    private String appId;
    /**
     * Written by the setup callback's failure path and read by init's worker thread after the
     * latch opens.
     */
    private volatile boolean setupFailed = false;
    /**
     * Set by destroy. Guarded by this, together with the assignment of cubeApp.
     */
    private boolean destroyed = false;

    public CubeEngineProxy(Context context, Node appNode, String appId) {
        super(context, appNode);
        this.appId = appId;
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube engineProxy constructed,appId="+appId);
    }

    @Override
    public void setup(Bundle params, Bundle navigatorExtra, final EngineSetupCallback setupCallback) {
        // Records the outcome in setupLatch and setupFailed before forwarding to the caller's
        // callback, which may be null, so init learns the result even when no callback was given.
        final EngineSetupCallback callbackWrapper = new EngineSetupCallback() {
            @Override
            public void showLoading() {
                if (setupCallback != null) {
                    setupCallback.showLoading();
                }
            }

            @Override
            public void onSetupFinish() {
                // Counting down before forwarding means init may already be proceeding while the
                // caller's onSetupFinish runs.
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFinish();
                }
            }

            @Override
            public void onSetupFail(String errorMsg) {
                // Set before countDown, so the thread waking in init already sees the failure.
                setupFailed = true;
                setupLatch.countDown();
                if (setupCallback != null) {
                    setupCallback.onSetupFail(errorMsg);
                }
            }
        };
        // preLoad runs on the calling thread before the background work is queued.
        CubeSetup.preLoad(node);
        ExecutorUtils.execute("URGENT_DISPLAY",new Runnable(){
            @Override
            public void run() {
                H5WebViewPathProvider webViewPathProvider =(H5WebViewPathProvider)H5Utils.getProvider(H5WebViewPathProvider.class.getName());
                // The native library is looked for under the provider's webview directory; for
                // example, a directory of /x/y gives /x/y/lib/libwebviewuc.so.
                String ucPath = webViewPathProvider.getWebViewPath(context) + "/lib/libwebviewuc.so";
                if (H5FileUtil.exists(ucPath)) {
                    setupCube(ucPath, callbackWrapper);
                } else {
                    NXLogger.d("NebulaXEngine.CubeEngineProxy", "ucPath is not exist:" +ucPath);
                    // When the library is missing, the caller is told to show a loading state, and
                    // UCSetup fetches the library and reports back.
                    callbackWrapper.showLoading();
                    ucSetup = new UCSetup(context, params, new UCSetup.SetupListener(){
                        @Override
                        public void onSetupResult(boolean success) {
                            ucSetup = null;
                            // The path is rebuilt and the file checked again, because a reported
                            // success alone is not taken as proof that the library is there.
                            String ucSoPath = webViewPathProvider.getWebViewPath(context) + "/lib/libwebviewuc.so";
                            if(success&&H5FileUtil.exists(ucSoPath)){
                                setupCube(ucSoPath,callbackWrapper);
                            } else {
                                callbackWrapper.onSetupFail(ucSoPath+"not exist");
                            }
                        }
                    });
                    ucSetup.start();
                }
            }
        });
    }

    @Override
    public void init(final InitParams initParams, final EngineInitCallback callback) {
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube engine start init ");
        // Stored for create and getStartParams, which read it later from other calls.
        this.initParams = initParams;
        ExecutorUtils.execute("URGENT_DISPLAY",new Runnable() {
            @Override
            public void run() {
                long st = SystemClock.elapsedRealtime();
                // The main script is fetched before waiting on setupLatch, so its download
                // overlaps with setup. It stays null when mainResourceUrl is empty or loading
                // fails.
                String appScript = null;
                if(!TextUtils.isEmpty(initParams.mainResourceUrl)){
                    appScript = loadMainScript(initParams.mainResourceUrl);
                }
                try {
                    // Blocks this worker until the setup callback reports. An interrupt is only
                    // printed, and the code carries on as if setup had ended.
                    setupLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                NXLogger.d("NebulaXEngine.CubeEngineProxy","await setupLock for "+(SystemClock.elapsedRealtime()-st));
                if(setupFailed){
                    NXLogger.d("NebulaXEngine.CubeEngineProxy", "deliver init fail because setupFailed!");
                    callback.initResult(false);
                    return;
                }
                Bundle cubeParams = new Bundle();
                cubeParams.putInt("protocol",1);
                // Without a script, Cube is given the start URL as documentUrl instead.
                if(TextUtils.isEmpty(appScript)) {
                    String url = H5Utils.getString(initParams.startParams,"url");
                    cubeParams.putString("documentUrl",url);
                }
                cubeParams.putString("CubeKitExternalAppKey",initParams.mainResourceUrl);
                //get user agent
                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_get_ua);
                String ua = CubeUserAgent.getUserAgent(context, initParams.startParams,true);
                cubeParams.putString("userAgent",ua);
                cubeParams.putBundle("startupParams", initParams.startParams);
                NXLogger.d("NebulaXEngine.CubeEngineProxy", "nx start create cube app , UA="+ua);
                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_app_crt);
                try {
                    CKApp app = CubeAppCreator.createApp(node, appScript, cubeParams, initParams.startParams);
                    // destroy may have run while the app was being created. Checking destroyed
                    // under the same lock that destroy uses means such an app is destroyed here
                    // and cubeApp stays null, so the app does not outlive the proxy.
                    synchronized (CubeEngineProxy.this) {
                        if (destroyed && app != null) {
                            app.onDestroy();
                            app = null;
                        }
                        cubeApp = app;
                    }
                } catch (Throwable t){
                    NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube init create app error");
                    callback.initResult(false);
                    return;
                }
                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_app_crt_end);
                
                // cubeApp is null when createApp returned null or the proxy was destroyed in the
                // meantime; both cases report failure.
                if(cubeApp == null){
                    NXLogger.e("NebulaXEngine.CubeEngineProxy", "cube init fail,appScript is null ");
                    callback.initResult(false);
                }else{
                    NXLogger.d("NebulaXEngine.CubeEngineProxy", "nx  create cube app success , UA="+ua);
                    callback.initResult(true);
                }
            }
        });
    }
    /**
     * Finishes at once when CubeSetup reports it is already set up. Otherwise it loads the
     * framework script and hands it, with the library path, to CubeSetup, whose listener delivers
     * finish or fail.
     */
    private void setupCube(String ucSoPath,final EngineSetupCallback setupCallback){
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "setupCube:"+ucSoPath);
        if (!CubeSetup.isSetuped()) {
            NXProxy.get(EventTracker.class).stub(node, TrackId.ck_jsfm_load);
            final String frameworkScript = loadFrameworkScript("https://cube/native-jsfm.js");
            // An empty or unloadable framework script fails setup before the native library is
            // touched.
            if(TextUtils.isEmpty(frameworkScript)){
                setupCallback.onSetupFail("frameworkScript is null");
                return;
            }
            try {
                NXProxy.get(EventTracker.class).stub(node, TrackId.ck_lib_setup_start);
                CubeSetup.setup(ucSoPath, frameworkScript, new ICubeKitSDK.CubeKitLoadListener() {
                    @Override
                    public void onCubeLoaded() {
                        NXLogger.d("NebulaXEngine.CubeEngineProxy", "CubeSetup.setup success");
                        NXProxy.get(EventTracker.class).stub(node, TrackId.ck_lib_setup_end);
                        setupCallback.onSetupFinish();
                    }

                    @Override
                    public void onCubeLoadError(CKException e) {
                        NXLogger.e("NebulaXEngine.CubeEngineProxy","cube setup error  "+e);
                        EngineError error = new EngineError();
                        error.engineType = EngineType.CUBE;
                        error.title = e.getTitle();
                        error.description = e.toString();
                        error.engineErrorType = CubeErrorMapper.mapErrorType(e);
                        setupCallback.onSetupFail("cube load fail");
                        // 记录监控点
                        Event.Fatal event = new Event.Fatal(TrackId.CubeStartFailed, e.toString(), "7001");
                        NXProxy.get(EventTracker.class).event(node, event);
                    }
                });
            } catch (Throwable t) {
                // A synchronous throw from CubeSetup.setup is reported as a setup failure rather
                // than propagated.
                NXLogger.e("NebulaXEngine.CubeEngineProxy","cube setup exception ",t);
                setupCallback.onSetupFail("cube setup fail");
            }
        }else{
            NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube has setuped,return ");
            setupCallback.onSetupFinish();
        }
    }
    @Override
    public NXView create(Activity activity, Node node, CreateParams params) {
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "start create cube NXView");
        // Uses whatever cubeApp and initParams hold at this moment; before init succeeds, the view
        // receives a null app.
        CubeNXView nxView = new CubeNXView(this, activity, node, cubeApp, initParams
                , params.containerWidth, params.containerHeight);
        addView(nxView);
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "finish create cube NXView");
        return nxView;
    }

    @Override
    public void destroy() {
        // Views are cleared before the app is destroyed. destroyed is set under the lock, so an
        // init that is still creating the app destroys it itself.
        super.destroy();
        NXLogger.d("NebulaXEngine.CubeEngineProxy", "cube engineProxy  destroy,appId="+appId);
        super.clearViews();
        synchronized (this) {
            destroyed = true;
            if(cubeApp != null){
                cubeApp.onDestroy();
                cubeApp = null;
            }
        }
        // Stops a UC library fetch that setup may still have running.
        if(ucSetup!=null){
            ucSetup.release();
            ucSetup = null;
        }
    }

    @Override
    public String getInstanceId() {
        // Null until init has created the app, and again after destroy.
        return cubeApp != null ? cubeApp.getAppInstanceId() : null;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        return initParams.startParams;
    }

    @Override
    public WorkerProxy getWorkerProxy() {
        // This engine supplies no worker proxy.
        return null;
    }

    /**
     * Loads a global resource through the node's ResourcesLoadPoint, reads it into a string and
     * logs the load time. Returns null when the response or its data is missing or an Exception is
     * thrown.
     */
    private String loadFrameworkScript(String initScriptAddress) {
        String script = null;
        try {
            long st = SystemClock.elapsedRealtime();
            ResourcesLoadPoint resourcesLoadPoint = (ResourcesLoadPoint) ExtensionPoint.as(ResourcesLoadPoint.class).node(node).create();
            ResourcesLoadResponse response = resourcesLoadPoint.loadGlobalResource(initScriptAddress);
            NXLogger.d("NebulaXEngine.CubeEngineProxy","loadGlobalResource, cost="+(SystemClock.elapsedRealtime()-st));
            if (response != null && response.webResourceResponse != null && response.webResourceResponse.getData() != null) {
                script = IOUtils.read(response.webResourceResponse.getData());
            }
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeEngineProxy","load script string exception ",e);
        }
        return script;
    }
    /**
     * Loads the app's main document script through the same extension point, marked as the main
     * doc, with the URL as both URI and origin. Like loadFrameworkScript, it returns null on
     * failure.
     */
    private String loadMainScript(String url){
        String script = null;
        try {
            ResourcesLoadPoint resourcesLoadPoint = (ResourcesLoadPoint) ExtensionPoint.as(ResourcesLoadPoint.class).node(node).create();
            ResourcesLoadResponse response = resourcesLoadPoint.load(ResourcesLoadContext.newBuilder().uri(Uri.parse(url)).
                    isMainDoc(true).originUrl(url).sourceNode(node).build());
            if (response != null && response.webResourceResponse != null && response.webResourceResponse.getData() != null) {
                script = IOUtils.read(response.webResourceResponse.getData());
            }
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeEngineProxy", "load script string exception ", e);
        }
        return script;
    }
}
