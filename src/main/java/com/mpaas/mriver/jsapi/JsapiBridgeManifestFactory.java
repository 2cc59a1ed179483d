/*
 * Builds the manifest entry that registers this bundle's storage bridge extension, naming the
 * class by string and listing the five tiny-local-storage actions it serves, scoped to App.
 */
package com.mpaas.mriver.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class JsapiBridgeManifestFactory {

    public static RVManifest.BridgeExtensionManifest getStorageBridgeManifest() {
        // The class and action names are plain strings, so renaming the extension class or its
        // actions means updating them here as well.
        return RVManifest.BridgeExtensionManifest.makeRaw(BuildConfig.BUNDLE_NAME,
                "com.mpaas.mriver.jsapi.storage.SimpleStorageBridgeExtension",
                Arrays.asList("setTinyLocalStorage", "getTinyLocalStorage", "removeTinyLocalStorage", "clearTinyLocalStorage", "getTinyLocalStorageInfo"),
                App.class);
    }

}
