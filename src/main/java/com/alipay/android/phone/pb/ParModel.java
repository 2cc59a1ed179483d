/*
 * Wraps one unpacked bundle: its identifier, the ParBundle and the directory path it was unpacked
 * into. getParConfig builds the ParConfig from the bundle on the first call and reuses it
 * afterwards. getScenePath looks in the unpack directory for a file ending in ".scene".
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-wallet-ant3d")
public class ParModel {
    private String identifier;
    private ParConfig parConfig;
    private ParBundle parBundle;
    private String unpackPath;

    public ParModel(String identifier, ParBundle bundle, String path) {
        this.identifier = identifier;
        this.parBundle = bundle;
        this.unpackPath = path;
    }

    public String getScenePath() {
        return detectResource(".scene");
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUnpackPath() {
        return unpackPath;
    }

    public ParConfig getParConfig() {
        // Built once, so later calls return the same instance and any change to it is seen by
        // every caller.
        if (this.parConfig == null) {
            this.parConfig = ParConfig.fromParBundle(parBundle);
        }
        return this.parConfig;
    }

    public ParBundle getParBundle() {
        return parBundle;
    }

    /**
     * Scans only the top level of unpackPath and returns the first absolute path ending with type.
     * listFiles gives no order guarantee, so if two files match, either may be returned. Returns
     * null when the path is missing, is not a directory, or has no match.
     */
    private String detectResource(String type) {
        String result = null;
        File[] originFiles = new File(unpackPath).listFiles();
        if (originFiles == null) {
            return result;
        }
        for (File file : originFiles) {
            String name = file.getAbsolutePath();
            if (name.endsWith(type)) {
                result = name;
                break;
            }
        }
        return result;
    }
}
