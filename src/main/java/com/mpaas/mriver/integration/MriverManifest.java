/*
 * Supplies the runtime's wiring to the framework: each overridden getter starts from what
 * BaseManifest returns, or from a new collection, then appends registrations and hands the result
 * back. getProxies binds proxy interfaces to implementations, mostly through lazy getters and in
 * two cases through class names given as strings. getBridgeExtensions maps bridge action names to
 * extension classes, and getExtensions attaches extension classes to extension points; both name
 * classes only as module and class strings. getAppUpdaterRules and getEmbedViews add one updater
 * lookup rule and two tag-to-view bindings. The class keeps no fields, and each call builds its
 * registrations anew.
 */
package com.mpaas.mriver.integration;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.integration.BaseManifest;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.integration.proxy.impl.DefaultLoggerProxyImpl;
import com.alibaba.ariver.jsapi.logging.RVPerformanceTrackerImpl;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.api.proxy.SettingExtendProxy;
import com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl;
import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.proxy.AlipayOpenAuthViewProxy;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.engine.MREngineFactory;
import com.mpaas.mriver.engine.worker.NXWorkerFactory;
import com.mpaas.mriver.engine.worker.WorkerFactory;
import com.mpaas.mriver.integration.app.MRAppFactory;
import com.mpaas.mriver.integration.config.MRConfigService;
import com.mpaas.mriver.integration.debug.MRRemoteDebugProxy;
import com.mpaas.mriver.integration.debug.MriverDebugConsoleProxyImpl;
import com.mpaas.mriver.integration.engine.AriverV8Proxy;
import com.mpaas.mriver.integration.extensions.NebulaAuthDialogProxy;
import com.mpaas.mriver.integration.page.MRPageFactory;
import com.mpaas.mriver.integration.permission.MRSettingExtendProxy;
import com.mpaas.mriver.integration.proxy.MRBridgeInterceptProxyImpl;
import com.mpaas.mriver.integration.proxy.MREventTracker;
import com.mpaas.mriver.integration.proxy.MriverExecutorService;
import com.mpaas.mriver.integration.proxy.MultimediaProxyImpl;
import com.mpaas.mriver.integration.proxy.NebulaCommonAbilityProxy;
import com.mpaas.mriver.integration.proxy.NebulaEnvironmentService;
import com.mpaas.mriver.integration.proxy.NebulaFileProxy;
import com.mpaas.mriver.integration.proxy.NebulaKVStorageProxyImpl;
import com.mpaas.mriver.integration.proxy.NebulaTransportService;
import com.mpaas.mriver.integration.resource.MockPluginResourceManager;
import com.mpaas.mriver.integration.resource.ResourceEnvironmentProxyImpl;
import com.mpaas.mriver.integration.rpc.DefaultRpcProxyImpl;
import com.mpaas.mriver.integration.view.MRViewFactory;
import com.mpaas.mriver.jsapi.JsapiBridgeManifestFactory;
import com.mpaas.mriver.resource.ResourcePathProxyImpl;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.MRResourcePathProxy;
import com.mpaas.mriver.resource.biz.appinfo.AppInfoManagerImpl;
import com.mpaas.mriver.resource.biz.appinfo.ResourceManagerImpl;
import com.mpaas.mriver.resource.biz.appinfo.ResourceNetworkProxyImpl;
import com.mpaas.mriver.resource.biz.appinfo.ResourcePresetProxyImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class MriverManifest extends BaseManifest {

    /**
     * Returns the base proxies followed by this runtime's entries in declaration order. Most
     * entries pair an interface with a LazyGetter. The open SDK entries give a module name and a
     * class name instead. RVRpcProxy is added twice: once from the open SDK tagged
     * InstanceType.ALIPAY, then once untagged with a local getter.
     */
    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // Entries are appended to the list BaseManifest returns, so that list must accept
        // additions. Base registrations stay ahead of every entry added below.
        List<RVManifest.IProxyManifest> proxies = super.getProxies();
        // A LazyProxyManifest built with a LazyGetter defers construction, so the implementation
        // is created only when get() runs and building this list creates no proxy objects. Each
        // getter in this method constructs a new instance on every call, so two get() calls would
        // yield two objects.
        proxies.add(new RVManifest.LazyProxyManifest(RVLogger.Proxy.class,
                new RVProxy.LazyGetter<RVLogger.Proxy>() {
                    @Override
                    public RVLogger.Proxy get() {
                        return new DefaultLoggerProxyImpl();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVEnvironmentService.class,
                new RVProxy.LazyGetter<RVEnvironmentService>() {
                    @Override
                    public RVEnvironmentService get() {
                        return new NebulaEnvironmentService();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVResourcePresetProxy.class,
                new RVProxy.LazyGetter<RVResourcePresetProxy>() {
                    @Override
                    public RVResourcePresetProxy get() {
                        return new ResourcePresetProxyImpl();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVExecutorService.class,
                new RVProxy.LazyGetter<RVExecutorService>() {
                    @Override
                    public RVExecutorService get() {
                        return new MriverExecutorService();
                    }
                }));
        // Engine creation goes through MREngineFactory. The worker side is bound separately
        // through WorkerFactory near the end of this list.
        proxies.add(new RVManifest.LazyProxyManifest(EngineFactory.class,
                new RVProxy.LazyGetter<EngineFactory>() {
                    @Override
                    public EngineFactory get() {
                        return new MREngineFactory();
                    }
                }));
        // MriverStartClientProxy sits in this class's own package, which is why it has no import.
        proxies.add(new RVManifest.LazyProxyManifest(RVClientStarter.class,
                new RVProxy.LazyGetter<RVClientStarter>() {
                    @Override
                    public RVClientStarter get() {
                        return new MriverStartClientProxy();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVViewFactory.class,
                new RVProxy.LazyGetter<RVViewFactory>() {
                    @Override
                    public RVViewFactory get() {
                        return new MRViewFactory();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVConfigService.class,
                new RVProxy.LazyGetter<RVConfigService>() {
                    @Override
                    public RVConfigService get() {
                        return new MRConfigService();
                    }
                }));

        // Authentication keeps the framework's own default implementation, while the auth dialog
        // further down is bound to this runtime's NebulaAuthDialogProxy. Swapping one does not
        // change the other.
        proxies.add(new RVManifest.LazyProxyManifest(AuthenticationProxy.class,
                new RVProxy.LazyGetter<AuthenticationProxy>() {
                    @Override
                    public AuthenticationProxy get() {
                        return new DefaultAuthenticationProxyImpl();
                    }
                }));

        // The app info manager and the resource manager that follows both come from the
        // resource.biz.appinfo package, so replacements for either should come in as a matching
        // pair.
        proxies.add(new RVManifest.LazyProxyManifest(RVAppInfoManager.class,
                new RVProxy.LazyGetter<RVAppInfoManager>() {
                    @Override
                    public RVAppInfoManager get() {
                        return new AppInfoManagerImpl();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVResourceManager.class,
                new RVProxy.LazyGetter<RVResourceManager>() {
                    @Override
                    public RVResourceManager get() {
                        return new ResourceManagerImpl();
                    }
                }));

        // Plugin resources get MockPluginResourceManager, which is constructed on first use like
        // the others.
        proxies.add(new RVManifest.LazyProxyManifest(RVPluginResourceManager.class,
                new RVProxy.LazyGetter<RVPluginResourceManager>() {
                    @Override
                    public RVPluginResourceManager get() {
                        return new MockPluginResourceManager();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVTransportService.class,
                new RVProxy.LazyGetter<RVTransportService>() {
                    @Override
                    public RVTransportService get() {
                        return new NebulaTransportService();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(V8Proxy.class,
                new RVProxy.LazyGetter<V8Proxy>() {
                    @Override
                    public V8Proxy get() {
                        return new AriverV8Proxy();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(AuthDialogProxy.class,
                new RVProxy.LazyGetter<AuthDialogProxy>() {
                    @Override
                    public AuthDialogProxy get() {
                        return new NebulaAuthDialogProxy();
                    }
                }));

        // KVStorageProxy is written fully qualified because it is not imported. The key class and
        // the getter's type must stay the same type.
        proxies.add(new RVManifest.LazyProxyManifest(com.alibaba.ariver.kernel.common.storage.KVStorageProxy.class,
                new RVProxy.LazyGetter<com.alibaba.ariver.kernel.common.storage.KVStorageProxy>() {
                    @Override
                    public com.alibaba.ariver.kernel.common.storage.KVStorageProxy get() {
                        return new NebulaKVStorageProxyImpl();
                    }
                }));

        // The performance tracker binds the framework's own RVPerformanceTrackerImpl rather than a
        // class from this runtime.
        proxies.add(new RVManifest.LazyProxyManifest(RVPerformanceTracker.class,
                new RVProxy.LazyGetter<RVPerformanceTracker>() {
                    @Override
                    public RVPerformanceTracker get() {
                        return new RVPerformanceTrackerImpl();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVResourceEnviromentProxy.class,
                new RVProxy.LazyGetter<RVResourceEnviromentProxy>() {
                    @Override
                    public RVResourceEnviromentProxy get() {
                        return new ResourceEnvironmentProxyImpl();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVDebugConsoleProxy.class,
                new RVProxy.LazyGetter<RVDebugConsoleProxy>() {
                    @Override
                    public RVDebugConsoleProxy get() {
                        return new MriverDebugConsoleProxyImpl();
                    }
                }));

        // MRResourcePathProxy and MRResourceNetworkProxy are this runtime's own interfaces. A
        // lookup must use these MR types as keys, not any framework resource interface.
        proxies.add(new RVManifest.LazyProxyManifest(MRResourcePathProxy.class,
                new RVProxy.LazyGetter<MRResourcePathProxy>() {
                    @Override
                    public MRResourcePathProxy get() {
                        return new ResourcePathProxyImpl();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(MRResourceNetworkProxy.class,
                new RVProxy.LazyGetter<MRResourceNetworkProxy>() {
                    @Override
                    public MRResourceNetworkProxy get() {
                        return new ResourceNetworkProxyImpl();
                    }
                }));

        // Remote debugging and the debug console above are bound separately. Changing one leaves
        // the other on its current implementation.
        proxies.add(new RVManifest.LazyProxyManifest(RVRemoteDebugProxy.class,
                new RVProxy.LazyGetter<RVRemoteDebugProxy>() {
                    @Override
                    public RVRemoteDebugProxy get() {
                        return new MRRemoteDebugProxy();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVBridgeInterceptProxy.class,
                new RVProxy.LazyGetter<RVBridgeInterceptProxy>() {
                    @Override
                    public RVBridgeInterceptProxy get() {
                        return new MRBridgeInterceptProxyImpl();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVFileAbilityProxy.class,
                new RVProxy.LazyGetter<RVFileAbilityProxy>() {
                    @Override
                    public RVFileAbilityProxy get() {
                        return new NebulaFileProxy();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(RVMultimediaProxy.class,
                new RVProxy.LazyGetter<RVMultimediaProxy>() {
                    @Override
                    public RVMultimediaProxy get() {
                        return new MultimediaProxyImpl();
                    }
                }));
        // The app factory and the page factory are registered together, so the objects
        // RVAppFactory and RVPageFactory create come from the MR implementations.
        proxies.add(new RVManifest.LazyProxyManifest(RVAppFactory.class,
                new RVProxy.LazyGetter<RVAppFactory>() {
                    @Override
                    public RVAppFactory get() {
                        return new MRAppFactory();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVPageFactory.class,
                new RVProxy.LazyGetter<RVPageFactory>() {
                    @Override
                    public RVPageFactory get() {
                        return new MRPageFactory();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(SettingExtendProxy.class,
                new RVProxy.LazyGetter<SettingExtendProxy>() {
                    @Override
                    public SettingExtendProxy get() {
                        return new MRSettingExtendProxy();
                    }
                }));

        proxies.add(new RVManifest.LazyProxyManifest(EventTracker.class,
                new RVProxy.LazyGetter<EventTracker>() {
                    @Override
                    public EventTracker get() {
                        return new MREventTracker();
                    }
                }));
        proxies.add(new RVManifest.LazyProxyManifest(RVCommonAbilityProxy.class,
                new RVProxy.LazyGetter<RVCommonAbilityProxy>() {
                    @Override
                    public RVCommonAbilityProxy get() {
                        return new NebulaCommonAbilityProxy();
                    }
                }));

        // Workers come from NXWorkerFactory, which is constructed lazily like the engine factory.
        proxies.add(new RVManifest.LazyProxyManifest(WorkerFactory.class,
                new RVProxy.LazyGetter<WorkerFactory>() {
                    @Override
                    public WorkerFactory get() {
                        return new NXWorkerFactory();
                    }
                }));

        // 接入openSDK
        proxies.add(new RVManifest.LazyProxyManifest(Oauth2AuthCodeService.class,
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.proxy.Oauth2AuthCodeServiceImpl"));

        // The class is named by string, not referenced, so this file compiles without the open SDK
        // on the classpath. instanceType is chained onto the returned manifest and tags only this
        // entry with InstanceType.ALIPAY.
        proxies.add(new RVManifest.LazyProxyManifest(RVRpcProxy.class,
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.proxy.InsideRpcImpl").instanceType(InstanceType.ALIPAY));

        // Like the two entries above, this one resolves OpenAuthViewProxyImpl by name inside the
        // com-mpaas-open-opensdk module. The key, AlipayOpenAuthViewProxy, belongs to this
        // runtime's base proxy package.
        proxies.add(new RVManifest.LazyProxyManifest(AlipayOpenAuthViewProxy.class,
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.proxy.OpenAuthViewProxyImpl"));

        // 兜底 RPC
        proxies.add(new RVManifest.LazyProxyManifest(RVRpcProxy.class, new RVProxy.LazyGetter<RVRpcProxy>() {
            // This second RVRpcProxy entry has no instanceType, unlike the open SDK entry before
            // it. Its getter builds DefaultRpcProxyImpl from this runtime's rpc package.
            @Override
            public RVRpcProxy get() {
                return new DefaultRpcProxyImpl();
            }
        }));
        // Hands back the same list object that super supplied, with every entry above appended.
        return proxies;
    }


    /**
     * Each makeRaw call takes a module name, an extension class name and its action names, plus an
     * optional scope type (Page.class or App.class). Classes are named as strings, so none of them
     * is loaded while this list is built. A few entries are then tagged through a chained
     * instanceType call.
     */
    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // As with proxies, this appends to the list BaseManifest returns, so that list must be
        // mutable.
        List<RVManifest.BridgeExtensionManifest> extensions = super.getBridgeExtensions();
        // The title bar extension handles two option-menu actions and is registered at Page scope.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.extension.ExtraTitleBarBridgeExtension",
                Arrays.asList("setOptionMenu",
                        "hideOptionMenuItem"), Page.class));
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.ShareMenuBridgeExtension",
                Arrays.asList("hideShareMenu"), Page.class));
        // One class serves all four pull-down and background actions at Page scope. An action
        // added here must be one that WebContentBridgeExtension implements.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.WebContentBridgeExtension",
                Arrays.asList("setCanPullDown",
                        "startPullDownRefresh",
                        "restorePullToRefresh",
                        "setBackgroundColor"), Page.class));
        // From here most entries switch their module name to com-mpaas-mriver-mriverjsapi. The
        // module string and the class name must describe the same module.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.MultiLevelSelectBridgeExtension",
                Arrays.asList("beehiveMultilevelSelect", "beehiveOptionsPicker"), Page.class));

        // This is the only entry in this method that uses the makeRaw form without a scope type.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.location.LocationBridgeExtension",
                Arrays.asList("getCurrentLocation", "openLocation", "beehiveGetPOI")));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.city.CityPickerBridgeExtension",
                Arrays.asList("setLocatedCity", "getCities"), Page.class));
        // The request actions register at App scope, unlike the picker entries around them, which
        // use Page scope.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.request.TinyAppRequestExtension",
                Arrays.asList("request", "operateRequestTask", "httpRequest"), App.class));

        // The storage manifest is built in full by JsapiBridgeManifestFactory, so its class and
        // action list are defined there rather than here.
        extensions.add(JsapiBridgeManifestFactory.getStorageBridgeManifest());
        // The plugin storage and the IDE's storage view; the five TinyLocalStorage actions stay with
        // the factory's extension above.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.storage.TinyAppStorageBridgeExtension",
                Arrays.asList("setPluginStorage", "getPluginStorage", "removePluginStorage", "clearPluginStorage",
                        "getPluginStorageInfo", "sendTinyLocalStorageToIDE"), App.class));

        // The update manager pairs a registration action with applyUpdate on one App-scoped class.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.update.UpdateManagerBridgeExtension",
                Arrays.asList("registerUpdateManager", "applyUpdate"), App.class));

        // Each image and video extension in this run registers a single action, so every class
        // handles exactly one action.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.ChooseImageBridgeExtension",
                Arrays.asList("chooseImage"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.ImageViewerBridgeExtension",
                Arrays.asList("imageViewer"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.SaveImageBridgeExtension",
                Arrays.asList("saveImage"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.CompressImageBridgeExtension",
                Arrays.asList("compressImage"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.GetImageInfoBridgeExtension",
                Arrays.asList("getImageInfo"), App.class));

        // Upload and download each put the starting action and its operate...Task action on one
        // class, so the task control actions reach the same extension that started the transfer.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.network.FileUploadBridgeExtension",
                Arrays.asList("uploadFile", "operateUploadTask"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.network.FileDownloadBridgeExtension",
                Arrays.asList("downloadFile", "operateDownloadTask"), App.class));

        // The screenshot listener is Page-scoped. SnapshotExtension, from the same package, is
        // registered separately in getExtensions against snapshot and page lifecycle points.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.screenshot.UserSnapshotMonitorBridgeExtension",
                Arrays.asList("addScreenshotListener"), Page.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.rsa.RsaBridgeExtension",
                Arrays.asList("rsa"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.scan.ScanBridgeExtension",
                Arrays.asList("scan"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.ChooseVideoBridgeExtension",
                Arrays.asList("chooseVideo"), App.class));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.RemoteLogBridgeExtension",
                Arrays.asList("remoteLog"), App.class));
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.MiniAppNavigationExtension",
                Arrays.asList("navigateToMiniProgram",
                        "navigateBackMiniProgram"), App.class));

        // The debug panel extension comes from the framework module com-alibaba-ariver-ariver, not
        // from this runtime, and takes five actions at App scope.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-alibaba-ariver-ariver",
                "com.alibaba.ariver.console.jsapi.DebugPanelBridgeExtension",
                Arrays.asList("showToggleButton",
                        "toggleDebugPanel",
                        "shouldShowConsoleBtn",
                        "sendMessageFromVConsoleToAppx",
                        "tinyDebugConsole"), App.class));

        // The plain rpc action carries no instanceType. appxrpc and tinyRpc that follow are tagged
        // InstanceType.ALIPAY.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.rpc.RpcBridgeExtension",
                Arrays.asList("rpc"), App.class));

        // instanceType is applied to the manifest that makeRaw returns, and the tagged object is
        // what gets added.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.rpc.TinyAppxRpcBridgeExtension",
                Arrays.asList("appxrpc"), App.class)
                .instanceType(InstanceType.ALIPAY));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.rpc.TinyRpcBridgeExtension",
                Arrays.asList("tinyRpc"), App.class).instanceType(InstanceType.ALIPAY));

        // The three open SDK extensions share the com-mpaas-open-opensdk module and the
        // InstanceType.ALIPAY tag.
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-open-opensdk",
                "com.mpaas.opensdk.extension.StdTradePayBridgeExtension",
                Arrays.asList("tradePay"), App.class
        ).instanceType(InstanceType.ALIPAY));

        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-open-opensdk",
                "com.mpaas.opensdk.extension.AliAutoLoginBridgeExtension",
                Arrays.asList("aliAutoLogin"), App.class
        ).instanceType(InstanceType.ALIPAY));

        // The action name includes the dot and is registered exactly as written,
        // "mp.getAuthIdentity".
        extensions.add(RVManifest.BridgeExtensionManifest.makeRaw("com-mpaas-open-opensdk",
                "com.mpaas.opensdk.extension.GetAuthIdentifyBridgeExtension",
                Arrays.asList("mp.getAuthIdentity"), App.class
        ).instanceType(InstanceType.ALIPAY));

        // Returns the base extensions followed by every entry added above.
        return extensions;
    }

    /**
     * Each ExtensionMetaInfo gives a module, an extension class and the fully qualified names of
     * the points it implements, all as strings. An entry can cover several points, and several
     * entries can cover the same point.
     */
    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Entries go onto the list from BaseManifest, which must accept additions.
        List<ExtensionMetaInfo> extensions = super.getExtensions();
        // This is the only entry in this method that passes a scope type (App.class). Every later
        // entry uses the form without one.
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.BridgeAccessExtension",
                Collections.singletonList("com.alibaba.ariver.engine.api.security.BridgeAccessPoint"), App.class));
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.BackPressedExtension",
                Collections.singletonList("com.alibaba.ariver.app.api.point.page.BackPressedPoint")));
        // One dialog extension covers three dialog points: plain dialogs, prompts and agreement
        // confirmation.
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.extension.NebulaDialogExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.dialog.DialogPoint", "com.alibaba.ariver.app.api.point.dialog.PromptPoint",
                        "com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint")));
        // TitleBarExtension mixes a framework point with ReceivedTitlePoint from this runtime's
        // engine package.
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.extension.TitleBarExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.view.TitleBarTitleClickPoint", "com.mpaas.mriver.engine.extensions.page.ReceivedTitlePoint")));
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.menu.state.TinyAppActionStateExtension",
                Arrays.asList("com.mpaas.mriver.integration.view.menu.state.TinyAppActionStatePoint")));
        // TinyMenuActionStateExtension listens on both dispatch and result of native calls.
        // SystemInfoInterceptor further down is a second extension on NativeCallResultPoint.
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.menu.state.TinyMenuActionStateExtension",
                Arrays.asList("com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint", "com.alibaba.ariver.engine.api.point.NativeCallResultPoint")));
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.actionsheet.MRActionSheetExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.dialog.ActionSheetPoint")));
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.resource.extensions.ResourceProviderExtension",
                Arrays.asList("com.alibaba.ariver.resource.api.extension.ResourceProviderPoint")));
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.SystemInfoInterceptor",
                Arrays.asList("com.alibaba.ariver.engine.api.point.NativeCallResultPoint")));
        // SnapshotExtension attaches to six points spanning snapshots, page resume, pause, enter
        // and exit, and app destroy. Its registered points must stay in step with the interfaces
        // the class implements.
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.jsapi.screenshot.SnapshotExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.biz.SnapshotPoint"
                        , "com.alibaba.ariver.app.api.point.page.PageResumePoint"
                        , "com.alibaba.ariver.app.api.point.page.PagePausePoint"
                        , "com.alibaba.ariver.app.api.point.page.PageEnterPoint"
                        , "com.alibaba.ariver.app.api.point.page.PageExitPoint"
                        , "com.alibaba.ariver.app.api.point.app.AppDestroyPoint")));
        // AppLoadInterceptor is the last extension added, on the app load interception point.
        extensions.add(new ExtensionMetaInfo("com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.app.AppLoadInterceptor",
                Arrays.asList("com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint")));
        return extensions;
    }

    /**
     * Builds a new list instead of calling super, so the single rule below is the only updater
     * rule this manifest returns.
     */
    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        List<AppUpdaterFactory.Rule> rules = new ArrayList<>();
        rules.add(new AppUpdaterFactory.Rule() {
            @Override
            public synchronized IAppUpdater findUpdater(String appId, @Nullable Bundle bundle) {
                // The AppUpdaterProxy is fetched on every call rather than once, so each lookup
                // uses whatever implementation RVProxy holds at that moment. appId and a possibly
                // null bundle pass through unchanged.
                return RVProxy.get(AppUpdaterProxy.class).getAppUpdater(appId, bundle);
            }
        });
        return rules;
    }
    /**
     * Returns a new map keyed by tag name, and each value names a module and a view class. For
     * example, "web-view" resolves to MREmbedWebView in com-mpaas-mriver-mriver. Putting the same
     * key twice would keep only the later value.
     */
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        Map<String, EmbedViewMetaInfo> embedViewMap = new HashMap<>();
        embedViewMap.put("web-view",
                new EmbedViewMetaInfo("com-mpaas-mriver-mriver",
                        "com.mpaas.mriver.integration.embed.MREmbedWebView"));
        // The video view comes from a different module, android-phone-wallet-beehive, so the
        // module string must match the one that holds MRBeeVideoPlayerView.
        embedViewMap.put("video",
                new EmbedViewMetaInfo("android-phone-wallet-beehive",
                        "com.alipay.mobile.beehive.video.h5.MRBeeVideoPlayerView"));
        return embedViewMap;
    }
}
