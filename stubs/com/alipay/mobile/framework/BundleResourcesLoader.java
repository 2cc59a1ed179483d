// Stand-in for the mPaaS host's bundle resource loading: adds the bundles' resource packages to the app's resources.
package com.alipay.mobile.framework;

import android.app.ResourcesManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BundleResourcesLoader {
    /** The bundles whose resources form packages of their own (build/bundles.sh puts them at bundles/<name>.apk on the class path). */
    private static final String[] BUNDLES = {"api", "mine", "launcher"};

    /** Adds the bundle packages to the application's resources and to every Resources made for it later (activities). */
    public static void load(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        List<String> libs = new ArrayList<>();
        if (info.sharedLibraryFiles != null) {
            libs.addAll(Arrays.asList(info.sharedLibraryFiles));
        }
        List<String> added = new ArrayList<>();
        for (String bundle : BUNDLES) {
            String path = bundlePath(context, bundle);
            if (path != null && !libs.contains(path)) {
                libs.add(path);
                added.add(path);
            }
        }
        if (added.isEmpty()) {
            return;
        }
        info.sharedLibraryFiles = libs.toArray(new String[0]);
        ResourcesManager.getInstance().appendLibAssetsForMainAssetPath(info.getBaseResourcePath(), added.toArray(new String[0]));
    }

    private static String bundlePath(Context context, String bundle) {
        URL url = BundleResourcesLoader.class.getClassLoader().getResource("bundles/" + bundle + ".apk");
        if (url == null) {
            return null;
        }
        if ("file".equals(url.getProtocol())) {
            return new File(url.getPath()).getAbsolutePath();
        }
        File file = new File(context.getCacheDir(), "bundle-" + bundle + ".apk");
        try (InputStream in = url.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException("bundle " + bundle, e);
        }
        return file.getAbsolutePath();
    }
}
