// Stand-in for the mini-program container kernel (host, not rebuilt): the base manifest: the host's own common abilities (Bluetooth, NFC, the map and calculateRoute), to which builds add theirs.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.app.IEmbedMapViewProvider;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds new lists and maps on each call: four JS API extensions and three point extensions, all
 * scoped to App, under two bundle names, with no proxies and no updater rules. The map embed view
 * is added only when an IEmbedMapViewProvider proxy is set, while the ar view is always added, so
 * getEmbedViews returns one or two entries.
 */
public class BaseManifest implements RVManifest {
    private static final String COMMON_ABILITY = "com-alibaba-ariver-commonability";
    private static final String ARIVER = "com-alibaba-ariver-ariver";

    @Override
    public List<IProxyManifest> getProxies() {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> extensions = new ArrayList<>();
        extensions.add(BridgeExtensionManifest.makeRaw(COMMON_ABILITY,
                "com.alibaba.ariver.commonability.bluetooth.jsapi.BluetoothExtension",
                Arrays.asList("openBluetoothAdapter", "closeBluetoothAdapter",
                        "startBluetoothDevicesDiscovery", "stopBluetoothDevicesDiscovery",
                        "getBluetoothDevices", "getConnectedBluetoothDevices",
                        "createBluetoothSocket", "connectBluetoothSocket", "writeBluetoothSocketValue",
                        "closeBluetoothSocket", "makeBluetoothPair", "cancelBluetoothPair", "getBluetoothPairs"),
                App.class));
        extensions.add(BridgeExtensionManifest.makeRaw(COMMON_ABILITY,
                "com.alibaba.ariver.commonability.nfc.jsapi.NFCBridgeExtension",
                Arrays.asList("getNFCAdapter", "enableNFC", "startNFCDiscovery", "stopNFCDiscovery",
                        "getNFCTag", "connectNFC", "closeNFC", "setNFCTimeout", "transceiveNFC",
                        "getNFCMaxTransceiveLength", "getIsoDepHistoricalBytes", "getNfcAAtqa", "getNfcASak",
                        "writeNdefMessage"),
                App.class));
        extensions.add(BridgeExtensionManifest.makeRaw(COMMON_ABILITY,
                "com.alibaba.ariver.commonability.map.jsapi.CalculateRouteExtension",
                Arrays.asList("calculateRoute"), App.class));
        extensions.add(BridgeExtensionManifest.makeRaw(ARIVER, "com.alibaba.ariver.tools.extension.RVToolsResourceExtension",
                Arrays.asList("rvToolsFetchResource"), App.class));
        return extensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensions = new ArrayList<>();
        // NFC also listens for the activity's new intents (its tags arrive there).
        extensions.add(new ExtensionMetaInfo(COMMON_ABILITY,
                "com.alibaba.ariver.commonability.nfc.jsapi.NFCBridgeExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.activity.ActivityOnNewIntentPoint"), App.class));
        // The debug tools (RVTools) record the pages' resource loads.
        extensions.add(new ExtensionMetaInfo(ARIVER, "com.alibaba.ariver.tools.extension.RVToolsResourceInterceptExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.page.PageStartedPoint",
                        "com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint",
                        "com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint",
                        "com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint",
                        "com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint"), App.class));
        // The host's own dialogs and toasts.
        extensions.add(new ExtensionMetaInfo(ARIVER, "com.alibaba.ariver.integration.HostViewExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.dialog.DialogPoint",
                        "com.alibaba.ariver.app.api.point.view.ToastPoint"), App.class));
        return extensions;
    }

    /** The rules that pick the updater of an app's info (the first that finds one). */
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return new ArrayList<>();
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        Map<String, EmbedViewMetaInfo> views = new HashMap<>();
        IEmbedMapViewProvider mapViewProvider = RVProxy.get(IEmbedMapViewProvider.class);
        if (mapViewProvider != null) {
            views.put("map", mapViewProvider.getMapViewMetaInfo());
        }
        // the AR/3D scene (<ar>) of the ant3d bundle
        views.put("ar", new EmbedViewMetaInfo("android-phone-wallet-ant3d",
                "com.alipay.android.phone.wallet.ant3d.component.H5Ant3DView"));
        return views;
    }
}
