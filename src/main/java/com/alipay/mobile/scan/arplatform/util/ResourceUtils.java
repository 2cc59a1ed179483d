/*
 * Looks up resources packaged in named bundles through the application's bundle context. Every
 * getter except the last resolves against the android-phone-wallet-arplatform bundle and fetches
 * its Resources again on each call, so a resource id must belong to that bundle.
 * getDrawableIdInScanBundleByName instead turns a drawable name into an id in the scan bundle.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":android-phone-wallet-arplatform")
public class ResourceUtils {
    private static final String BUNDLE_NAME = "android-phone-wallet-arplatform";
    private static final String DRAWABLE_TEXT = "drawable";
    private static final String SCAN_BUNDLE_NAME = "android-phone-wallet-scan";
    private static final String SCAN_BUNDLE_PKG_NAME = "com.alipay.mobile.scan";
    public static final String TAG = "ResourceUtils";

    /**
     * Returns the Resources of the given bundle as the application's bundle context provides them;
     * nothing is cached here.
     */
    public static Resources getResourcesByBundleName(String bundleName) {
        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        return alipayApplication.getBundleContext().getResourcesByBundle(bundleName);
    }

    public static Drawable getDrawable(int resId) {
        Resources resources = getResourcesByBundleName(BUNDLE_NAME);
        return resources.getDrawable(resId);
    }

    public static float getDimen(int resId) {
        return getResourcesByBundleName(BUNDLE_NAME).getDimension(resId);
    }

    public static CharSequence getText(int resId) {
        return getResourcesByBundleName(BUNDLE_NAME).getText(resId);
    }

    public static int getColor(int resId) {
        return getResourcesByBundleName(BUNDLE_NAME).getColor(resId);
    }

    public static XmlResourceParser getLayout(int resId) {
        return getResourcesByBundleName(BUNDLE_NAME).getLayout(resId);
    }

    public static XmlResourceParser getAnimation(int resId) {
        return getResourcesByBundleName(BUNDLE_NAME).getAnimation(resId);
    }

    /**
     * Looks up a drawable by name in the scan bundle under that bundle's package name;
     * getIdentifier returns 0 when no such drawable exists.
     */
    public static int getDrawableIdInScanBundleByName(String drawableName) {
        Resources scanResources = getResourcesByBundleName(SCAN_BUNDLE_NAME);
        return scanResources.getIdentifier(drawableName, DRAWABLE_TEXT, SCAN_BUNDLE_PKG_NAME);
    }
}
